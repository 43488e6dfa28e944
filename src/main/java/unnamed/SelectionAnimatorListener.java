/*
 * Runs the follow-up to a section's expand or collapse animation, using state captured when the
 * animation started.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a section's expand or collapse animation: a collapsed section drops its sub-views; an
 * expanded one collapses the section expanded before it and scrolls to its start.
 */
public class SelectionAnimatorListener extends AnimatorListenerAdapter {
    public final EditorAdapter adapter;
    public final EditorItem item;
    /**
     * Index of the section that was expanded before this one, or below zero when none was.
     */
    public final int oldExpanded;
    public final int section;
    public final EditorViewHolder holder;

    public SelectionAnimatorListener(EditorAdapter adapter, EditorItem item, int oldExpanded, int section, EditorViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.oldExpanded = oldExpanded;
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared first, so the flag is off whichever branch returns.
        EditorAdapter.setAnimating(adapter, false);
        if (!item.expanded) {
            EditorAdapter.clearSubViews(adapter, holder);
            return;
        }
        // Only a different, earlier-expanded section is closed: its first item's flag is cleared
        // and its row is rebound.
        if (oldExpanded >= 0 && oldExpanded != section) {
            EditorAdapter.itemAt(adapter, oldExpanded, 0).expanded = false;
            adapter.notifyItemChanged(oldExpanded);
        }
        EditorAdapter.scrollTo(adapter, section, null);
    }
}
