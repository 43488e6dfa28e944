/*
 * An animator update listener that resizes a LinearLayout's width on each frame. The width comes
 * from IntArrays.lerp between the start and target widths at the animator's fraction, rounded to
 * whole pixels.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * Animates a section's sub-item strip from startWidth to targetWidth.
 */
public class ValueChangeListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startWidth;
    public final int targetWidth;
    public final LinearLayout container;

    public ValueChangeListener(EditorAdapter adapter, int startWidth, int targetWidth, LinearLayout container) {
        this.startWidth = startWidth;
        this.targetWidth = targetWidth;
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        container.getLayoutParams().width = Math.round(IntArrays.lerp(startWidth, targetWidth, animation.getAnimatedFraction()));
        // Changing the LayoutParams field alone does not re-measure the view, so a layout pass is
        // requested on each frame.
        container.requestLayout();
    }
}
