package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic brush tips.
 * TODO(issue 5): compile-only so far; the list is empty.
 */
public class TipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items = new ArrayList<>();

    public interface Listener {
        void onTipSelected(int position);
    }

    public static class Item {
        public int kind;

        public int getKind() {
            return kind;
        }
    }

    public TipAdapter(Fragment fragment) {
    }

    public void setListener(Listener listener) {
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
