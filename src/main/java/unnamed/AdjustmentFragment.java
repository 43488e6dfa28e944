package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.util.Arrays;

/**
 * Adjustment ("Enhance") tool; its values are at the Type ordinals.
 * TODO(issue 6): compile-only so far; the Type constants are placeholders, it shows no controls
 * and adjusts nothing.
 */
public class AdjustmentFragment extends BaseEditorFragment {
    public float[] values = new float[Type.values().length];

    public enum Type {
        BRIGHTNESS,
        CONTRAST,
        SATURATION
    }

    public AdjustmentFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public static void reset(float[] values) {
        Arrays.fill(values, 0);
    }

    public void setValues(float[] values) {
        this.values = values.clone();
    }

    public float[] getValues() {
        return values;
    }

    public static Bitmap apply(Bitmap bitmap, Context context, float[] values) {
        return bitmap;
    }
}
