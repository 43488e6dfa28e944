package unnamed;

/**
 * Animates the crop image's translation, scale and rotation between two values each (the crop
 * tool's Reset).
 * TODO(issue 4): compile-only so far; nothing is animated.
 */
public class EditorAnimator {

    public interface Callback {
        void onTransformChanged(float translateX, float translateY, float scale, float rotation);
    }

    public interface EditorListener {
        void onAnimationStart();

        void onAnimationProgress(float fraction);

        void onAnimationEnd();
    }

    public void setCallback(Callback callback) {
    }

    public void addListener(EditorListener listener) {
    }

    public void setTranslateXRange(float from, float to) {
    }

    public void setTranslateYRange(float from, float to) {
    }

    public void setScaleRange(float from, float to) {
    }

    public void setRotationRange(float from, float to) {
    }

    public void start(long duration) {
    }

    public void cancel() {
    }
}
