/*
 * Keeps the tool's LayerSet and bakes it into the bitmap when the effect is applied, through the
 * static renderLayers, which other code can also call with any set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.io.Serializable;

/**
 * Base of the layer (sticker) tools: it edits a LayerSet, shown on the preview.
 */
public abstract class LayerFragment extends BaseEditorFragment {
    public LayerSet layerSet = new LayerSet();

    public LayerFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public LayerSet getLayerSet() {
        return layerSet;
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        return renderLayers(bitmap, layerSet);
    }

    /**
     * A copy of the bitmap with each layer's text drawn (system font) centred on its place, at its
     * size. Without layers it returns the bitmap itself.
     */
    public static Bitmap renderLayers(Bitmap bitmap, LayerSet layerSet) {
        if (layerSet.layers.isEmpty()) {
            return bitmap;
        }
        // Drawing goes onto a mutable ARGB_8888 copy, so the input bitmap is left as it was.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Serializable item : layerSet.layers) {
            // Every entry must be a LayerSet.Layer, or this cast throws.
            LayerSet.Layer layer = (LayerSet.Layer) item;
            // Fractions scale with the copy: size 0.1 on a 1080-wide bitmap gives 108 px text, and
            // x 0.5, y 0.25 on a 1080x1920 bitmap move the origin to (540, 480).
            paint.setTextSize(layer.size * result.getWidth());
            canvas.save();
            canvas.translate(layer.x * result.getWidth(), layer.y * result.getHeight());
            // Ascent is negative, so this baseline centres the glyphs vertically: an ascent of
            // -100 and a descent of 30 put the baseline at 35.
            canvas.drawText(layer.text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
            canvas.restore();
        }
        return result;
    }
}
