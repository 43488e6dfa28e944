package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush kinds (the second page), by name; BrushFactory.create(kind) builds each. The chosen one
 * is shown in the accent colour.
 */
public class KindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items = new ArrayList<>();
    public Listener listener;
    public int selected;

    public interface Listener {
        void onKindSelected(int position);
    }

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

    public KindAdapter(Fragment fragment) {
        items.add(new Item(0, "Pen"));
        items.add(new Item(1, "Smooth"));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ViewUtils.dpToPx(12.0f, parent.getContext()), 0, ViewUtils.dpToPx(12.0f, parent.getContext()), 0);
        textView.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(items.get(position).label);
        textView.setTextColor(position == selected ? ContextCompat.getColor(textView.getContext(), R.color.contrastcol) : Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onKindSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
