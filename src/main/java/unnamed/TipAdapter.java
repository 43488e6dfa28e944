/*
 * Lists one Item per entry in BrushFactory.TIPS, whose kind is the index into that array. Each
 * cell is a 48 dp square ImageView showing the tip's image. bind scales the selected cell to full
 * size and the others to 0.7, and onChosen passes the chosen position to the listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The magic brush tips, each shown by its image (BrushFactory.TIPS); the chosen one is drawn
 * larger.
 */
public class TipAdapter extends ChoiceAdapter<TipAdapter.Listener> {

    public interface Listener {
        void onTipSelected(int position);
    }

    public TipAdapter(Fragment fragment) {
        for (int i = 0; i < BrushFactory.TIPS.length; i++) {
            // The position equals the kind, so the position passed to onTipSelected is also the
            // index into TIPS.
            items.add(new Item(i, null));
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        int side = ViewUtils.dpToPx(48.0f, parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    @Override
    public void bind(View view, Item item, boolean isSelected) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(BrushFactory.TIPS[item.kind]);
        imageView.setScaleX(isSelected ? 1.0f : 0.7f);
        // Copying scaleX keeps the icon's proportions at either scale: 1.0 or 0.7 on both axes.
        imageView.setScaleY(imageView.getScaleX());
    }

    @Override
    public void onChosen(int position) {
        listener.onTipSelected(position);
    }
}
