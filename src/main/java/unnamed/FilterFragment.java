/*
 * Applies one of six colour-matrix filters at an adjustable strength. The state lives in a String
 * array indexed by Param: the list writes the filter index, the slider writes the intensity, and
 * each change calls onParamsChanged. applyEffect and the static apply parse that array and blend
 * the matrix result over the bitmap. filter works on a copy and leaves its input untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Filter tool: a list of colour filters, each shown on a thumbnail of the photo, and a slider for
 * the intensity. Its values are strings at the Param ordinals: the filter's id (its index in
 * NAMES) and the intensity (0 to 1).
 */
public class FilterFragment extends BaseEditorFragment implements unnamed.EditorListener, BaseEditorFragment.SliderListener {
    /**
     * Parallel to MATRICES: index i names matrix i, and that index is what the POSITION value
     * stores.
     */
    public static final String[] NAMES = {"None", "Mono", "Sepia", "Warm", "Cool", "Fade"};
    /** The filters' colour matrices (android.graphics.ColorMatrix layout), by id. */
    public static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {1.15f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.15f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 40, 0, 0.8f, 0, 0, 40, 0, 0, 0.8f, 0, 40, 0, 0, 0, 1, 0},
    };

    /**
     * Both entries must hold parsable numbers, set through reset or setValues, before
     * onViewCreated or apply reads them.
     */
    public String[] values = new String[Param.values().length];

    public enum Param {
        POSITION,
        INTENSITY
    }

    public FilterFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    /** No filter, full intensity. */
    public static void reset(String[] values) {
        values[Param.POSITION.ordinal()] = "0";
        values[Param.INTENSITY.ordinal()] = "1";
    }

    public void setValues(String[] values) {
        // Cloned, so edits here do not touch the caller's array; getValues returns this array
        // itself.
        this.values = values.clone();
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        EditorData data = new EditorData();
        for (int i = 0; i < NAMES.length; i++) {
            // Each filter becomes its own one-item section, with its matrix as the thumbnail
            // source handed back on selection.
            data.add(i, NAMES[i], MATRICES[i]);
        }
        EditorAdapter adapter = new EditorAdapter(addList(this), EditorMode.FILTER, data);
        if (mainBitmap != null) {
            // All thumbnails share one copy of the photo scaled to 64 dp; without a photo the
            // adapter gets no placeholder.
            adapter.setPlaceholder(BitmapLoader.scaleToFit(mainBitmap, ViewUtils.dpToPx(64, context)));
        }
        adapter.setListener(this);
        adapter.recyclerView.setAdapter(adapter);
        // Restores the stored selection; the id works as a position because the sections were
        // added in NAMES order.
        adapter.selectItem(Integer.parseInt(values[Param.POSITION.ordinal()]), 0);
        // A stored intensity of 0.75 becomes slider position 75.
        addSlider("Intensity", Math.round(Float.parseFloat(values[Param.INTENSITY.ordinal()]) * 100), this);
        super.onViewCreated(view, bundle);
    }

    /** Adds a horizontal list to a panel's options; its adapter is set by the caller. */
    public static RecyclerView addList(BaseEditorFragment fragment) {
        RecyclerView list = new RecyclerView(fragment.context);
        list.setLayoutManager(new LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false));
        fragment.optionsContainer.addView(list);
        return list;
    }

    @Override
    public void onItemSelected(EditorMode mode, int id, Object thumbnailSource, boolean reselected) {
        values[Param.POSITION.ordinal()] = String.valueOf(id);
        onParamsChanged();
    }

    @Override
    public void onSliderChanged(SeekBar seekBar, int progress) {
        // Slider values 0 to 100 are kept as 0.0 to 1.0, so progress 40 stores "0.4".
        values[Param.INTENSITY.ordinal()] = String.valueOf(progress / 100f);
        onParamsChanged();
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        return apply(bitmap, context, values);
    }

    public static Bitmap apply(Bitmap bitmap, Context context, String[] values) {
        // An id outside 0 to 5 throws at the array lookup; id 0 picks the null matrix, so filter
        // returns the input itself.
        return filter(bitmap, MATRICES[Integer.parseInt(values[Param.POSITION.ordinal()])], Float.parseFloat(values[Param.INTENSITY.ordinal()]));
    }

    /**
     * The bitmap drawn through the colour matrix over itself at the given opacity (0 to 1), so
     * blended with the original. Without a matrix or opacity it returns the bitmap itself.
     */
    public static Bitmap filter(Bitmap bitmap, float[] matrix, float opacity) {
        // Here the input bitmap itself is returned, so the result is not always a separate bitmap.
        if (matrix == null || opacity <= 0) {
            return bitmap;
        }
        // A mutable ARGB_8888 copy, so the filtered pass can be drawn over the unfiltered pixels.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Opacity is capped at 1; a value of 0.5 gives alpha 128, so the result is about half
        // filtered and half original.
        paint.setAlpha(Math.round(Math.min(opacity, 1) * 255));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
