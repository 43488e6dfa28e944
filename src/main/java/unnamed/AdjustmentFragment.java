/*
 * An editor tool keeps one value per Type in an array indexed by ordinal. A list item selects
 * which value the shared slider edits, and slider changes write that value and call
 * onParamsChanged. apply folds the three values into one ColorMatrix and filters the bitmap
 * through FilterFragment.filter, or returns it untouched when the matrix is the identity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.util.Arrays;

/**
 * Adjustment ("Enhance") tool: a list of the Types and one slider for the selected one. Its values
 * are at the Type ordinals and run from -1 to 1 (the slider's ends); 0 leaves the image.
 */
public class AdjustmentFragment extends BaseEditorFragment implements unnamed.EditorListener, BaseEditorFragment.SliderListener {
    /**
     * One slot per Type; a new fragment starts at all zeros.
     */
    public float[] values = new float[Type.values().length];
    public SeekBar slider;
    /** The type the slider sets; -1 while the slider is moved to another type's value. */
    public int selected;

    public enum Type {
        BRIGHTNESS("Brightness"),
        CONTRAST("Contrast"),
        SATURATION("Saturation");

        public final String label;

        Type(String label) {
            this.label = label;
        }
    }

    public AdjustmentFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public static void reset(float[] values) {
        Arrays.fill(values, 0);
    }

    public void setValues(float[] values) {
        // Cloned so the caller's array is not shared; getValues, however, returns the live array.
        this.values = values.clone();
    }

    public float[] getValues() {
        return values;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        EditorData data = new EditorData();
        for (Type type : Type.values()) {
            // Item ids are the ordinals, so the id from onItemSelected indexes values directly.
            data.add(type.ordinal(), type.label, null);
        }
        EditorAdapter adapter = new EditorAdapter(FilterFragment.addList(this), EditorMode.ADJUSTMENT, data);
        adapter.setListener(this);
        adapter.recyclerView.setAdapter(adapter);
        slider = addSlider("Amount", progress(values[selected]), this);
        super.onViewCreated(view, bundle);
    }

    public static int progress(float value) {
        // Maps -1..1 onto 0..100: 0 gives 50 and 0.3 gives 65.
        return Math.round((value + 1) * 50);
    }

    @Override
    public void onItemSelected(EditorMode mode, int id, Object thumbnailSource, boolean reselected) {
        // While selected is -1, a slider callback caused by setProgress writes nothing; otherwise
        // the new type's value would land in the previously selected slot.
        selected = -1;
        slider.setProgress(progress(values[id]));
        selected = id;
    }

    @Override
    public void onSliderChanged(SeekBar seekBar, int progress) {
        if (selected >= 0) {
            // Inverse of progress: 65 gives 0.3.
            values[selected] = progress / 50f - 1;
            onParamsChanged();
        }
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        return apply(bitmap, context, values);
    }

    /**
     * Saturation scales the colours away from their grey by 1 + value, contrast scales the
     * channels about 128 by 1 + value, brightness adds 100 x value to them. All values 0 return
     * the bitmap itself.
     */
    public static Bitmap apply(Bitmap bitmap, Context context, float[] values) {
        float contrast = 1 + values[Type.CONTRAST.ordinal()];
        // With contrast 0.5 and brightness 0.2, the scale is 1.5 and the offset 128 x -0.5 + 20 =
        // -44, so a channel of 200 becomes 256 and 128 becomes 148.
        float offset = 128 * (1 - contrast) + 100 * values[Type.BRIGHTNESS.ordinal()];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + values[Type.SATURATION.ordinal()]);
        // postConcat applies the contrast and brightness matrix after the saturation step.
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset, 0, 0, contrast, 0, offset, 0, 0, 0, 1, 0}));
        if (Arrays.equals(matrix.getArray(), new ColorMatrix().getArray())) {
            return bitmap;
        }
        return FilterFragment.filter(bitmap, matrix.getArray(), 1);
    }
}
