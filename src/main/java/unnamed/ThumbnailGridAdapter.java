/*
 * Base adapter for a grid of photo thumbnails. Subclasses supply only getPath. getView reuses or
 * creates a full-width ImageView of fixed height, decodes the path at that height through
 * PhotoFolderAdapter.decodeThumbnail, and shows it centre-cropped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A grid of photo thumbnails, cropped to fill cells 110 dp high.
 */
public abstract class ThumbnailGridAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The cell height in pixels, worked out once from 110 dp. The same value is passed as the size
     * to decodeThumbnail.
     */
    public final int size;

    public ThumbnailGridAdapter(Context context) {
        this.context = context;
        this.size = ViewUtils.dpToPx(110, context);
    }

    public abstract String getPath(int position);

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view was created by this method, so the cast holds. Only new views need their
        // layout and scale type set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The decode runs on every bind and in the calling thread, including for recycled views.
        imageView.setImageBitmap(PhotoFolderAdapter.decodeThumbnail(context, getPath(position), size));
        return imageView;
    }
}
