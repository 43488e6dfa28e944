/*
 * Draws one square section per id from startColorId on, filled with the bitmap set for id -2 or -1
 * or else with ColorHelper.getColor of the id, and scrolls the row through the view's scrollX. A
 * lift that never passed the touch slop selects the section under the finger via setSelectionId.
 * That call redraws and reports the id with its index, and the selected section gets a white
 * frame.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.ColorHelper;

/**
 * Horizontal strip of crop backgrounds, one section each: from the start id on, the two
 * blurred-photo entries (ids -2 and -1, shown by their images), then the ColorHelper colours. The
 * finger drags it sideways; a tap selects a section and tells the listener.
 */
public class BrushColorScroller extends View {
    public int selectionId;
    public int startColorId;
    public int sectionSize = 1;
    public Bitmap specialImage1;
    public Bitmap specialImage2;
    public SelectionListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * downX marks where the gesture began and lastX the previous event's x; dragging latches once
     * the finger leaves the touch slop around downX.
     */
    public float downX;
    public float lastX;
    public boolean dragging;

    public interface SelectionListener {
        void onSelectionChanged(int colorId, int colorIndex, BrushColorScroller scroller);
    }

    public BrushColorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSectionSize(int size) {
        sectionSize = size;
        invalidate();
    }

    public void setStartColorId(int id) {
        startColorId = id;
        invalidate();
    }

    /** The image of id -2. */
    public void setImageForSpecialID1(Bitmap bitmap) {
        specialImage1 = bitmap;
        invalidate();
    }

    /** The image of id -1. */
    public void setImageForSpecialID2(Bitmap bitmap) {
        specialImage2 = bitmap;
        invalidate();
    }

    /** Marks the section and, once attached, tells the listener. */
    public void setSelectionId(int id) {
        selectionId = id;
        invalidate();
        if (listener != null) {
            // The index counts from startColorId: with a start of -2, id 0 is reported as index 2.
            listener.onSelectionChanged(id, id - startColorId, this);
        }
    }

    public int getSelectionId() {
        return selectionId;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final int getSectionCount() {
        // Only a negative start adds sections: a start of -2 puts the two special ids before the
        // colours, giving COLORS.length + 2.
        return ColorHelper.COLORS.length - Math.min(startColorId, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    // The row scrolls until its end meets the right edge: 20 sections of 48 px in
                    // a 600 px view allow scrollX 0 to 360, and a row narrower than the view
                    // cannot scroll.
                    int max = Math.max(0, getSectionCount() * sectionSize - getWidth());
                    // Moves by lastX - x, the step since the previous event, so moving the finger
                    // left raises scrollX.
                    setScrollX(Math.max(0, Math.min(max, Math.round(getScrollX() + lastX - x))));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lift point in content coordinates: x 100 with scrollX 50 and 48 px sections
                // gives index 3, that is id startColorId + 3.
                int index = (int) ((x + getScrollX()) / sectionSize);
                if (!dragging && index < getSectionCount()) {
                    setSelectionId(startColorId + index);
                }
                break;
        }
        // Stored after every event, ACTION_DOWN included, so the first move measures from the
        // touch-down point.
        lastX = x;
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = sectionSize / 8f;
        float top = (getHeight() - sectionSize) / 2f;
        RectF rect = new RectF();
        for (int i = 0; i < getSectionCount(); i++) {
            int id = startColorId + i;
            rect.set(i * sectionSize + inset, top + inset, (i + 1) * sectionSize - inset, top + sectionSize - inset);
            Bitmap image = id == -2 ? specialImage1 : id == -1 ? specialImage2 : null;
            // Reset for each section because the selection frame below leaves the shared paint as
            // a white stroke.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorHelper.getColor(id, 1));
            if (image != null) {
                canvas.drawBitmap(image, null, rect, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
            if (id == selectionId) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(inset / 2);
                paint.setColor(Color.WHITE);
                // Half an inset outside the fill, with a half-inset line: at 48 px the inset is 6,
                // so the frame grows 3 px each side with a 3 px line.
                canvas.drawRect(rect.left - inset / 2, rect.top - inset / 2, rect.right + inset / 2, rect.bottom + inset / 2, paint);
            }
        }
    }
}
