/*
 * A LinearSmoothScroller that horizontally aligns the target item's leading edge with the list's
 * start.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth-scrolls a section of an EditorAdapter list to the list's start.
 */
public class SectionSmoothScroller extends LinearSmoothScroller {

    public SectionSmoothScroller(EditorAdapter adapter, Context context) {
        super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
        // SNAP_TO_START replaces the default, which stops as soon as the item is fully visible.
        return SNAP_TO_START;
    }
}
