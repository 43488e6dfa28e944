package unnamed;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Emoji layers tool.
 * TODO(issue 7): compile-only so far; it shows no emoji and keeps its layers unchanged.
 */
public class EmojiFragment extends LayerFragment {

    public EmojiFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public void setRecentItems(List<Integer> recentItems) {
    }

    public void setLayers(List<Serializable> layers) {
        layerSet = LayerSet.fromList(layers);
    }
}
