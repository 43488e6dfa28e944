package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The brush's first page: the BrushAction items, then colour swatches.
 * TODO(issue 5): compile-only so far; the list is empty.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        boolean onDrawableClick(int position, Drawable drawable);

        boolean onDrawableLongClick(int position, Drawable drawable);

        void onActionSelected(BrushEditorFragment.BrushAction action);
    }

    public void setListener(Listener listener) {
    }

    public void setSelectedColor(int color) {
    }

    public void setTipEnabled(boolean enabled) {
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
        return 0;
    }
}
