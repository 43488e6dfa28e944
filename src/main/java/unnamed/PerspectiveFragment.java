/*
 * Replaces the usual preview with a PerspectiveImageView and drives its two factors from two
 * sliders. onViewCreated seeds both sliders from the stored point. Each slider change rebuilds the
 * point from both sliders and pushes it to the view. updateTargetRect reports where the warped
 * image sits on screen. The static apply renders the final bitmap with the same factors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Perspective tool: a PerspectiveImageView with a horizontal and a vertical slider. A slider's
 * middle is no perspective; its ends are factors of -0.25 and 0.25.
 */
public class PerspectiveFragment extends BaseEditorFragment implements BaseEditorFragment.SliderListener {
    public Point2F perspective = new Point2F();
    public PerspectiveImageView perspectiveView;
    public SeekBar horizontalSlider;
    public SeekBar verticalSlider;

    public PerspectiveFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    /**
     * Keeps a copy, so the caller's point changes only on apply.
     */
    public void setPerspective(Point2F perspective) {
        this.perspective = new Point2F(perspective.x, perspective.y);
    }

    public Point2F getPerspective() {
        return perspective;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The perspective view draws the image itself, so the plain preview is hidden.
        previewImageView.setVisibility(View.GONE);
        perspectiveView = new PerspectiveImageView(context);
        perspectiveView.setImage(mainBitmap);
        perspectiveView.setPerspective(perspective.x, perspective.y);
        previewContainer.addView(perspectiveView);
        // This is the inverse of onSliderChanged's mapping: x = 0.1 gives 0.1*200+50 = 70.
        horizontalSlider = addSlider("Horizontal", Math.round(perspective.x * 200 + 50), this);
        verticalSlider = addSlider("Vertical", Math.round(perspective.y * 200 + 50), this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onSliderChanged(SeekBar seekBar, int progress) {
        // Both sliders are read each time, so a change to one keeps the other's factor: progress
        // 70 and 50 give (0.1, 0).
        perspective = new Point2F((horizontalSlider.getProgress() - 50) / 200f, (verticalSlider.getProgress() - 50) / 200f);
        perspectiveView.setPerspective(perspective.x, perspective.y);
    }

    /** The image's rect inside the perspective view, on screen. */
    @Override
    public void updateTargetRect(Rect rect) {
        int[] location = new int[2];
        perspectiveView.getLocationOnScreen(location);
        RectF imageRect = perspectiveView.getImageRectInView();
        // Adds the view's screen position to the image's in-view rect: a view at (0, 200) with the
        // image at left 30, top 10 gives a rect starting at (30, 210). Fractions are truncated.
        super.updateTargetRect(new Rect(location[0] + (int) imageRect.left, location[1] + (int) imageRect.top,
                location[0] + (int) imageRect.right, location[1] + (int) imageRect.bottom));
    }

    public static Bitmap apply(Bitmap bitmap, Point2F perspective) {
        return PerspectiveImageView.createPerspectiveBitmap(bitmap, perspective.x, perspective.y);
    }
}
