/*
 * Holds the views of one section row: it finds the strip container and starts its holder list with
 * the head item.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One section row (video_editor_newact): the head item, then the strip of sub-items.
 */
public class EditorViewHolder extends RecyclerView.ViewHolder {
    public final List<ItemHolder> itemHolders = new ArrayList<>();
    public LinearLayout container;

    public EditorViewHolder(EditorAdapter adapter, View view) {
        super(view);
        container = view.findViewById(R.id.editor_item_strip);
        // The head holder takes index 0 and is always the first entry of itemHolders.
        itemHolders.add(new ItemHolder(adapter, view.findViewById(R.id.editor_item_head), 0, this));
    }
}
