/*
 * Drives a progress value from 0 to 1 with a ValueAnimator and keeps the current and previous
 * index, so callers can blend two states through interpolate. start cancels any run, then animates
 * progress over the given milliseconds, notifying the listener on each frame. When the animation
 * ends, cancel drops the animator, resets progress to 0 and notifies once more.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class TransitionAnimator {
    public ValueAnimator animator;
    public float progress;
    public int currentIndex = 0;
    public int previousIndex = 0;
    public OnProgressListener listener;

    public int getPreviousIndex() {
        return previousIndex;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            // Listeners are removed before end(), so the end callback cannot call cancel again.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
            // After a run, interpolate returns minValue; e.g. interpolate(255, 0) gives 255.
            progress = 0;
            if (listener != null) {
                listener.onProgress();
            }
        }
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void setCurrentIndex(int index) {
        // Setting the same index twice leaves previous equal to current, which callers read as no
        // change.
        previousIndex = currentIndex;
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void start(long time) {
        cancel();
        progress = 0;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onProgress();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cancel();
            }
        });
        animator.start();
    }

    public float interpolate(float minValue, float maxValue) {
        // Linear: at progress 0.4, interpolate(0, 255) gives 102.
        return minValue + progress * (maxValue - minValue);
    }

    public interface OnProgressListener {
        void onProgress();
    }
}
