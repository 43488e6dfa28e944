package unnamed;

import android.content.Context;

/**
 * Carries on a fling of the crop image, reporting each frame's movement.
 * TODO(issue 4): compile-only so far; a fling does not move the image.
 */
public class FlingHandler {

    public interface Callback {
        void onTranslate(float dx, float dy);
    }

    public FlingHandler(Context context) {
    }

    public void setCallback(Callback callback) {
    }

    public void fling(int velocityX, int velocityY) {
    }

    public void cancel() {
    }
}
