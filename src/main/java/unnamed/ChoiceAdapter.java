/*
 * Shared selection logic for brush choice lists. Subclasses provide item views, binding and the
 * reaction to a choice. This class keeps the items and the selected index, and rebinds every row
 * after each tap.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of brush choices (KindAdapter, TipAdapter): a tap selects an item and tells the listener.
 */
public abstract class ChoiceAdapter<L> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items = new ArrayList<>();
    public L listener;
    /**
     * An index into items that starts at 0, so the first item shows as selected before any tap.
     */
    public int selected;

    public static class Item {
        public int kind;
        public String label;

        public Item(int kind, String label) {
            this.kind = kind;
            this.label = label;
        }

        public int getKind() {
            return kind;
        }
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public List<Item> getItems() {
        return items;
    }

    /** The view of a new item. */
    public abstract View createView(ViewGroup parent);

    /** Shows the item at the position, marked when it is the selected one. */
    public abstract void bind(View view, Item item, boolean isSelected);

    /** Tells the listener of the chosen position. */
    public abstract void onChosen(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough, because bind works on itemView directly.
        return new RecyclerView.ViewHolder(createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position), position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects the holder's current place
                // rather than the one it was bound at.
                selected = holder.getAdapterPosition();
                // Rebinding every row moves the mark from the old selection to the new one before
                // onChosen tells the listener.
                notifyDataSetChanged();
                onChosen(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
