/*
 * Lays out the palette as a grid of solid swatches and is also the grid's click handler. getView
 * paints each cell from ColorPalette and frames the one whose index matches the font data's
 * colorIndex. onItemClick writes that index and calls refresh, so on the redraw the frame moves to
 * the tapped cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.solsanex.birthdayvideomaker.tovideo.instagram.EditorPhotoFontEditVw;

/**
 * The grid of palette colours for the font editor. A tap colours the text and stores the palette
 * index; the cell of the stored index is framed.
 */
public class FontColorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public Context context;
    public EditorPhotoFontEditVw fontEditView;

    public FontColorAdapter(Context context, EditorPhotoFontEditVw fontEditView) {
        this.context = context;
        this.fontEditView = fontEditView;
    }

    @Override
    public int getCount() {
        return ColorPalette.count;
    }

    @Override
    public Object getItem(int position) {
        return ColorPalette.getColor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : new View(this.context);
        // Full cell width, 36 dp tall.
        cell.setLayoutParams(new AbsListView.LayoutParams(-1, DimenUtils.dpToPx(this.context, 36)));
        int color = ColorPalette.getColor(position);
        // A new drawable is made on every bind, so a recycled cell that was framed loses its
        // stroke when it shows another colour.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        if(position == this.fontEditView.getPhotoEditorFontValData().colorIndex) {
            // Black frame on light colours, white on dark ones.
            swatch.setStroke(DimenUtils.dpToPx(this.context, 3), ColorUtils.getBrightness(color) > 0.6F ? 0xFF000000 : 0xFFFFFFFF);
        }
        cell.setBackground(swatch);
        return cell;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the text colour and the stored index come from the same palette position: tapping
        // cell 4 colours the text with colour 4, and the redraw frames cell 4.
        this.fontEditView.setTextColor(ColorPalette.getColor(position));
        this.fontEditView.getPhotoEditorFontValData().setColorIndex(position);
        this.refresh();
    }
}
