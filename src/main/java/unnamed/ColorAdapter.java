/*
 * One RecyclerView with two row kinds. The first ACTIONS.length positions are BrushAction text
 * buttons (view type 0), and the rest are colour swatches (view type 1), indexed into COLORS after
 * subtracting that count. selectedColor and tipEnabled are read only in onBindViewHolder and their
 * setters do not notify, so callers must notify the adapter after changing them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The brush's first page: the BrushAction items, then colour swatches. A swatch hands its
 * ColorDrawable to the listener; the swatch of the selected colour is drawn larger. Brush Tip is
 * enabled only as setTipEnabled says.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final BrushEditorFragment.BrushAction[] ACTIONS = BrushEditorFragment.BrushAction.values();
    /**
     * Swatch order: a colour's adapter position is ACTIONS.length plus its index here.
     */
    public static final int[] COLORS = {Color.GRAY, Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    public Listener listener;
    public int selectedColor;
    public boolean tipEnabled;

    public interface Listener {
        boolean onDrawableClick(int position, Drawable drawable);

        boolean onDrawableLongClick(int position, Drawable drawable);

        void onActionSelected(BrushEditorFragment.BrushAction action);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setTipEnabled(boolean enabled) {
        this.tipEnabled = enabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep text rows and swatch views from being recycled into each other.
        return position < ACTIONS.length ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        RecyclerView.LayoutParams params;
        if (viewType == 0) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            view = textView;
            // Action rows wrap their text and fill the list's height, while swatches are fixed
            // 36dp squares set 14dp down.
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = new View(context);
            int side = ViewUtils.dpToPx(36.0f, context);
            params = new RecyclerView.LayoutParams(side, side);
            params.topMargin = ViewUtils.dpToPx(14.0f, context);
        }
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position < ACTIONS.length) {
            final BrushEditorFragment.BrushAction action = ACTIONS[position];
            TextView textView = (TextView) view;
            textView.setText(action.getLabel());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconRes(), 0, 0);
            // Only BRUSH_TIP depends on tipEnabled; every other action stays enabled.
            boolean enabled = action != BrushEditorFragment.BrushAction.BRUSH_TIP || tipEnabled;
            textView.setEnabled(enabled);
            textView.setAlpha(enabled ? 1.0f : 0.4f);
            // A disabled action gets a null listener, which also clears any listener left on a
            // recycled row.
            textView.setOnClickListener(!enabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionSelected(action);
                }
            });
            return;
        }
        // Example: position ACTIONS.length + 2 shows COLORS[2], which is black.
        final int color = COLORS[position - ACTIONS.length];
        final ColorDrawable swatch = new ColorDrawable(color);
        view.setBackground(swatch);
        // The selected colour shows at full size and the others at 70%. The match is on exact ARGB
        // values, so a selected colour missing from COLORS enlarges no swatch.
        view.setScaleX(color == selectedColor ? 1.0f : 0.7f);
        // Copies the X scale just set so the swatch stays square.
        view.setScaleY(view.getScaleX());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the adapter position, which counts the action rows too, plus
                // the swatch drawable; its boolean result is ignored on a plain click.
                listener.onDrawableClick(holder.getAdapterPosition(), swatch);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning the listener's answer lets it decide whether the long press is
                // consumed.
                return listener.onDrawableLongClick(holder.getAdapterPosition(), swatch);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ACTIONS.length + COLORS.length;
    }
}
