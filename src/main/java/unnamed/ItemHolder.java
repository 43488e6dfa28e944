package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One item of a section row (video_editor_action).
 * TODO(issue 6): compile-only so far; its views are not bound.
 */
public class ItemHolder {
    public final int index;
    public ImageView icon;
    public TextView label;
    public View overlay;
    public View background;
    public View highlight;

    public ItemHolder(EditorAdapter adapter, View view, int index, EditorViewHolder parent) {
        this.index = index;
    }
}
