/*
 * A horizontal scale shows a value, clamped to plus or minus MAX_VALUE, as ticks one degree apart
 * that move under a fixed centre line. Dragging changes the value by the finger's step divided by
 * tickSpacing. A fast enough lift hands the velocity to ValueScroller, which runs an OverScroller
 * in pixels and feeds each frame back through setCurrentValue. Every change goes to
 * CropCallback.onValueChanged, and the end of a gesture or fling goes to onValueSettled.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import unnamed.CropCallback;

/**
 * The crop tool's straighten slider, in degrees (-45 to 45): a scale of ticks, one per degree,
 * that the finger drags or flings under a fixed indicator in the middle. Every change, also one
 * set from code, reports the new and the previous value; when the finger lifts, or a fling stops,
 * it reports the value it settled at.
 */
public class SubHolder extends View {
    public static final float MAX_VALUE = 45f;
    public float currentValue;
    /**
     * Pixels per degree, 8 dp; at density 2 it is 16 px, so a 32 px drag moves the value by 2.
     */
    public final float tickSpacing;
    public final ValueScroller scroller;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorColor = Color.WHITE;
    public CropCallback listener;
    public VelocityTracker velocityTracker;
    public float lastX;

    /** Flings the value; started from its current value, it reports each step. */
    public class ValueScroller extends OverScroller implements Runnable {
        public ValueScroller(Context context) {
            super(context);
        }

        /** Flings the slider at velocity px/s of finger movement; 0 stops it. */
        public void fling(int velocity) {
            // Stopping first cancels a pending frame and any running fling; fling(0), used on
            // touch-down, ends here and posts nothing, so no settle is reported until the finger
            // lifts.
            removeCallbacks(this);
            forceFinished(true);
            if (velocity != 0) {
                int max = Math.round(MAX_VALUE * tickSpacing);
                // Works in pixels from the current value: at 16 px per degree the bounds are -720
                // and 720. The velocity is negated because a finger moving left raises the value,
                // as in onTouchEvent.
                fling(Math.round(currentValue * tickSpacing), 0, -velocity, 0, -max, max, 0, 0);
                postOnAnimation(this);
            }
        }

        @Override
        public void run() {
            if (computeScrollOffset()) {
                // Each frame converts the scroller's position back to degrees, and that call
                // reports the change to the listener.
                setCurrentValue(getCurrX() / tickSpacing);
                postOnAnimation(this);
            } else if (listener != null) {
                listener.onValueSettled(currentValue);
            }
        }
    }

    public SubHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = 8 * getResources().getDisplayMetrics().density;
        scroller = new ValueScroller(context);
    }

    /** Clamped to the slider's range; the listener hears a change. */
    public void setCurrentValue(float value) {
        value = Math.max(-MAX_VALUE, Math.min(MAX_VALUE, value));
        // An unchanged value, such as a drag pressing against a limit, neither redraws nor calls
        // the listener.
        if (value == currentValue) {
            return;
        }
        float previous = currentValue;
        currentValue = value;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(value, previous);
        }
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValueIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setValueListener(CropCallback listener) {
        this.listener = listener;
    }

    public ValueScroller getScroller() {
        return scroller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            // Obtained on the first event of a gesture and recycled on lift or cancel, so each
            // gesture measures its own velocity.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.fling(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ticks left raises the value under the indicator.
                setCurrentValue(currentValue - (event.getX() - lastX) / tickSpacing);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the unit ValueScroller.fling expects.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A slow lift settles at once; a faster one reports its settle when the fling
                // ends.
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    scroller.fling(velocity);
                } else if (listener != null) {
                    listener.onValueSettled(currentValue);
                }
                break;
        }
        // Stored after the switch, so each move measures from the previous event and a touch-down
        // resets the reference.
        lastX = event.getX();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float h = getHeight();
        paint.setStrokeWidth(tickSpacing / 8);
        paint.setColor(0xB3FFFFFF);
        // Only the ticks within the view are drawn; every fifth is longer.
        int first = (int) Math.ceil(currentValue - center / tickSpacing);
        int last = (int) Math.floor(currentValue + center / tickSpacing);
        for (int i = Math.max(first, (int) -MAX_VALUE); i <= Math.min(last, (int) MAX_VALUE); i++) {
            float x = center + (i - currentValue) * tickSpacing;
            // i % 5 is also 0 for -5 and -10, so the long ticks sit symmetrically around 0.
            float inset = i % 5 == 0 ? h / 4 : h / 3;
            canvas.drawLine(x, inset, x, h - inset, paint);
        }
        paint.setStrokeWidth(tickSpacing / 4);
        paint.setColor(indicatorColor);
        canvas.drawLine(center, h / 6, center, h - h / 6, paint);
    }
}
