package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One section row (video_editor_newact): the head item, then the strip of sub-items.
 * TODO(issue 6): compile-only so far; the head item and strip are not bound.
 */
public class EditorViewHolder extends RecyclerView.ViewHolder {
    public final List<ItemHolder> itemHolders = new ArrayList<>();
    public LinearLayout container;

    public EditorViewHolder(EditorAdapter adapter, View view) {
        super(view);
    }
}
