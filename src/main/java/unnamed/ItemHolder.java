/*
 * Binds the views of one item inside a section row and passes taps to the adapter with both the
 * row and the item's place in it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

/**
 * One item of a section row (video_editor_action). A tap toggles or selects it in the adapter.
 */
public class ItemHolder implements View.OnClickListener {
    public final EditorAdapter adapter;
    public final EditorViewHolder parent;
    /**
     * The item's place within its row, fixed when the holder is built.
     */
    public final int index;
    public ImageView icon;
    public TextView label;
    public View overlay;
    public View background;
    public View highlight;

    public ItemHolder(EditorAdapter adapter, View view, int index, EditorViewHolder parent) {
        this.adapter = adapter;
        this.parent = parent;
        this.index = index;
        icon = view.findViewById(R.id.editor_item_icon);
        label = view.findViewById(R.id.editor_item_label);
        overlay = view.findViewById(R.id.editor_item_overlay);
        background = view.findViewById(R.id.editor_item_background);
        highlight = view.findViewById(R.id.editor_item_highlight);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The row's position is read at tap time rather than stored, so it stays right after rows
        // are inserted or moved.
        adapter.toggleItem(parent.getAdapterPosition(), index);
    }
}
