/*
 * Turns a fling velocity into per-frame translation deltas. fling starts an OverScroller from the
 * origin and registers a frame callback. Each doFrame reads the scroller's position and sends the
 * change since the last frame, and cancel stops both the scroller and the frame loop.
 */
package unnamed;

import android.content.Context;
import android.view.Choreographer;
import android.widget.OverScroller;

/**
 * Carries on a fling of the crop image: each frame it reports how far the image moved since the
 * last one. Calls come from the main thread.
 */
public class FlingHandler implements Choreographer.FrameCallback {
    public final OverScroller scroller;
    public Callback callback;
    public int lastX;
    public int lastY;

    public interface Callback {
        void onTranslate(float dx, float dy);
    }

    public FlingHandler(Context context) {
        scroller = new OverScroller(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void fling(int velocityX, int velocityY) {
        cancel();
        // Positions restart at 0 along with the scroller, so the first delta is measured from the
        // fling's origin.
        lastX = 0;
        lastY = 0;
        // Integer limits leave the scroll unbounded, so the scroller itself never stops at an
        // edge.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Once the scroller has finished, no frame is reposted, and the loop ends.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        // Posted before the callback, which may cancel the fling (the image reached its bounds).
        Choreographer.getInstance().postFrameCallback(this);
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        if (callback != null) {
            callback.onTranslate(dx, dy);
        }
    }

    public void cancel() {
        // Also removes a pending frame, so no delta arrives after cancelling.
        scroller.forceFinished(true);
        Choreographer.getInstance().removeFrameCallback(this);
    }
}
