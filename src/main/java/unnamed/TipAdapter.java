package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic brush tips, each shown by its image (BrushFactory.TIPS); the chosen one is drawn
 * larger.
 */
public class TipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items = new ArrayList<>();
    public Listener listener;
    public int selected;

    public interface Listener {
        void onTipSelected(int position);
    }

    public static class Item {
        public int kind;

        public Item(int kind) {
            this.kind = kind;
        }

        public int getKind() {
            return kind;
        }
    }

    public TipAdapter(Fragment fragment) {
        for (int i = 0; i < BrushFactory.TIPS.length; i++) {
            items.add(new Item(i));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int side = ViewUtils.dpToPx(48.0f, parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(BrushFactory.TIPS[items.get(position).kind]);
        imageView.setScaleX(position == selected ? 1.0f : 0.7f);
        imageView.setScaleY(imageView.getScaleX());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onTipSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
