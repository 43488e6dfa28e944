/*
 * Supplies ChoiceAdapter with two text items, the cell views that show them and the callback for a
 * choice.
 */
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

/**
 * The brush kinds (the second page), by name; BrushFactory.create(kind) builds each. The chosen one
 * is shown in the accent colour.
 */
public class KindAdapter extends ChoiceAdapter<KindAdapter.Listener> {

    public interface Listener {
        void onKindSelected(int position);
    }

    public KindAdapter(Fragment fragment) {
        // Each item's id equals its position, so the position passed to onKindSelected also
        // identifies the kind.
        items.add(new Item(0, "Pen"));
        items.add(new Item(1, "Smooth"));
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // Has 12 dp of padding on each side; with a wrap-content width, each cell is as wide as
        // its label plus 24 dp.
        textView.setPadding(ViewUtils.dpToPx(12.0f, parent.getContext()), 0, ViewUtils.dpToPx(12.0f, parent.getContext()), 0);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    public void bind(View view, Item item, boolean isSelected) {
        TextView textView = (TextView) view;
        textView.setText(item.label);
        // The colour is set on every bind, so a recycled cell drops the accent once it no longer
        // holds the choice.
        textView.setTextColor(isSelected ? ContextCompat.getColor(textView.getContext(), R.color.contrastcol) : Color.WHITE);
    }

    @Override
    public void onChosen(int position) {
        // listener is used without a null check, so it must be set before onChosen runs.
        listener.onKindSelected(position);
    }
}
