package com.solsanex.birthdayvideomaker.esc.dragtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal strip of crop backgrounds: the two blurred-photo entries (ids -2 and -1), then the
 * ColorHelper colours.
 * TODO(issue 4): compile-only so far; it shows nothing and keeps only the selection id.
 */
public class BrushColorScroller extends View {
    public int selectionId;

    public interface SelectionListener {
        void onSelectionChanged(int colorId, int colorIndex, BrushColorScroller scroller);
    }

    public BrushColorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSectionSize(int size) {
    }

    public void setStartColorId(int id) {
    }

    public void setImageForSpecialID1(Bitmap bitmap) {
    }

    public void setImageForSpecialID2(Bitmap bitmap) {
    }

    public void setSelectionId(int id) {
        selectionId = id;
    }

    public int getSelectionId() {
        return selectionId;
    }

    public void setSelectionListener(SelectionListener listener) {
    }
}
