/*
 * Sets only the left and right item offsets of a RecyclerView, so it spaces items along a
 * horizontal row. Each item gets spacePx on its left, except the first, which gets edgePx. Only
 * the last item gets a right offset, edgePx.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of spacePx between the items of a horizontal list, edgePx before the first and after the
 * last.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacePx;
    public final int edgePx;

    public SpacingDecoration(int spacePx, int edgePx) {
        this.spacePx = spacePx;
        this.edgePx = edgePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Gaps come from the left offset alone, so two neighbouring items are spacePx apart rather
        // than twice that.
        outRect.left = position == 0 ? edgePx : spacePx;
        // With a single item, that item is both first and last, so it gets edgePx on both sides.
        outRect.right = position == state.getItemCount() - 1 ? edgePx : 0;
    }
}
