package unnamed;

import android.graphics.Bitmap;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Base of the layer (sticker) tools.
 * TODO(issue 7): compile-only so far; layers are neither edited nor drawn.
 */
public abstract class LayerFragment extends BaseEditorFragment {
    public LayerSet layerSet = new LayerSet();

    public LayerFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public LayerSet getLayerSet() {
        return layerSet;
    }

    public static Bitmap renderLayers(Bitmap bitmap, LayerSet layerSet) {
        return bitmap;
    }
}
