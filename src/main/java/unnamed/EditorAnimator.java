/*
 * Drives one transform animation at a time. The set methods fill the from and to arrays, and start
 * runs a ValueAnimator from 0 to 1 with this object as its update listener. Each update
 * interpolates all four channels for the callback, then notifies the listeners. The arrays are
 * read on every frame, so a range changed mid-run takes effect on the next frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the crop image's translation, scale and rotation between two values each (the crop
 * tool's Reset). Each frame the callback gets the four current values; the listeners hear the
 * start, the progress (0 to 1) and the end.
 */
public class EditorAnimator implements ValueAnimator.AnimatorUpdateListener {
    /** Translate x, translate y, scale and rotation: start and end values. */
    public final float[] from = new float[4];
    public final float[] to = new float[4];
    public Callback callback;
    /**
     * Listeners stay registered across runs and hear every later start, progress and end.
     */
    public final List<EditorListener> listeners = new ArrayList<>();
    public ValueAnimator animator;

    public interface Callback {
        void onTransformChanged(float translateX, float translateY, float scale, float rotation);
    }

    public interface EditorListener {
        void onAnimationStart();

        void onAnimationProgress(float fraction);

        void onAnimationEnd();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addListener(EditorListener listener) {
        listeners.add(listener);
    }

    public void setTranslateXRange(float from, float to) {
        setRange(0, from, to);
    }

    public void setTranslateYRange(float from, float to) {
        setRange(1, from, to);
    }

    public void setScaleRange(float from, float to) {
        setRange(2, from, to);
    }

    public void setRotationRange(float from, float to) {
        setRange(3, from, to);
    }

    public final void setRange(int i, float from, float to) {
        this.from[i] = from;
        this.to[i] = to;
    }

    /** A run in progress is cancelled first (its listeners hear its end). */
    public void start(long duration) {
        // Cancelling before replacing keeps at most one animator driving the callback, and the old
        // run's onAnimationEnd still reaches the listeners.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (EditorListener listener : listeners) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (EditorListener listener : listeners) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1, so this value is the progress fraction after the
        // ValueAnimator's default easing.
        float fraction = (Float) animation.getAnimatedValue();
        if (callback != null) {
            callback.onTransformChanged(value(0, fraction), value(1, fraction), value(2, fraction), value(3, fraction));
        }
        for (EditorListener listener : listeners) {
            listener.onAnimationProgress(fraction);
        }
    }

    public final float value(int i, float fraction) {
        // Each channel is blended between its own from and to value by the same fraction.
        return IntArrays.lerp(from[i], to[i], fraction);
    }

    /** Stops where it is; the listeners hear the end. */
    public void cancel() {
        if (animator != null) {
            // The field is cleared before cancelling because cancel fires onAnimationEnd
            // synchronously, and a listener there may call start. The field then keeps that new
            // animator instead of being nulled afterwards.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
