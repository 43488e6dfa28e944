/*
 * An endless colour strip for a Gallery. It claims Integer.MAX_VALUE items and maps every position
 * back into ColorPalette with a modulo, so scrolling never reaches an end.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * The swatches of the shade gallery. The gallery wraps round the palette: it has no end, and
 * position % ColorPalette.count picks the colour.
 */
public class ColorGalleryAdapter extends BaseAdapter {
    public Context context;
    // Width in dp; height in percent of the gallery's height.
    public int itemWidth = 25;
    public int itemHeight = 80;

    public ColorGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        // Notifying makes the gallery rebuild its views at the new size.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return ColorPalette.getColor(position % ColorPalette.count);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; colour and size are set again each time.
        View swatch = convertView != null ? convertView : new View(this.context);
        swatch.setBackgroundColor(ColorPalette.getColor(position % ColorPalette.count));
        // Width converts dp to pixels, and height is a share of the parent's current height, so 80
        // on a 200-pixel gallery gives 160 pixels.
        swatch.setLayoutParams(new Gallery.LayoutParams(DimenUtils.dpToPx(this.context, this.itemWidth), parent.getHeight() * this.itemHeight / 100));
        return swatch;
    }
}
