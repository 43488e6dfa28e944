/*
 * Turns a RecyclerView scroll listener into a one-shot callback.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs the callback once the list's scroll comes to rest, then removes itself.
 */
public class ScrollEndListener extends RecyclerView.OnScrollListener {
    public final Runnable callback;

    public ScrollEndListener(EditorAdapter adapter, Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Removed before the callback runs, so a scroll that the callback starts does not run
            // it a second time.
            recyclerView.removeOnScrollListener(this);
            if (callback != null) {
                callback.run();
            }
        }
    }
}
