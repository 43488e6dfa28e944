package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a section's expand or collapse animation.
 * TODO(issue 6): compile-only so far; it only clears the adapter's animating flag.
 */
public class SelectionAnimatorListener extends AnimatorListenerAdapter {
    public final EditorAdapter adapter;

    public SelectionAnimatorListener(EditorAdapter adapter, EditorItem item, int oldExpanded, int section, EditorViewHolder holder) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        EditorAdapter.setAnimating(adapter, false);
    }
}
