package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.util.Arrays;

/**
 * Filter tool; its values are strings at the Param ordinals.
 * TODO(issue 6): compile-only so far; it shows no list and filters nothing.
 */
public class FilterFragment extends BaseEditorFragment {
    public String[] values = new String[Param.values().length];

    public enum Param {
        POSITION,
        INTENSITY
    }

    public FilterFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public static void reset(String[] values) {
        Arrays.fill(values, "0");
    }

    public void setValues(String[] values) {
        this.values = values.clone();
    }

    public String[] getValues() {
        return values;
    }

    public static Bitmap apply(Bitmap bitmap, Context context, String[] values) {
        return bitmap;
    }
}
