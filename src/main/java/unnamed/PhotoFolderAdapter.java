/*
 * Backs the album ListView. getView binds a row, tags it with its position and asks once for that
 * position's thumbnail. The decode runs on FolderScanner's executor. Its callback stores the
 * bitmap, then finds the row by tag, so a row recycled for another album is not given the wrong
 * picture. setListView must be called for a finished thumbnail to reach a row already on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The album list: a row per album with its newest photo, its name and its number of photos. The
 * thumbnails are decoded off the main thread; each one, once ready, goes into the row of the list
 * that shows its album.
 */
public class PhotoFolderAdapter extends BaseAdapter {
    public final Context context;
    public final int thumbnailSize;
    public ListView listView;
    public PhotoFolder folder;
    // An album's key is present once its thumbnail is asked for; its value is null until decoded.
    public final Map<Integer, Bitmap> thumbnails = new HashMap<>();

    public PhotoFolderAdapter(Context context) {
        this.context = context;
        // 64 dp in pixels, used as both the width and the height asked of the decoder.
        this.thumbnailSize = ViewUtils.dpToPx(64, context);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setFolder(PhotoFolder folder) {
        this.folder = folder;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null folder, before setFolder or after a scan that found nothing, shows an empty list.
        return folder == null ? 0 : folder.albums.size();
    }

    @Override
    public List<PhotoItem> getItem(int position) {
        return folder.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getFolderName(int position) {
        // Albums are never empty and the scan lists photos newest first, so index 0 is the newest
        // photo, and it carries the album's display name.
        return getItem(position).get(0).folderName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.editor_folder_row, parent, false);
        }
        // The decode callback searches for this tag, so it must be reset on every bind of a
        // recycled row.
        row.setTag(position);
        ((TextView) row.findViewById(R.id.folder_name)).setText(getFolderName(position));
        ((TextView) row.findViewById(R.id.folder_count)).setText(String.valueOf(getItem(position).size()));
        ((ImageView) row.findViewById(R.id.folder_thumb)).setImageBitmap(thumbnails.get(position));
        // A null entry means a decode is in flight or has failed, so it is not asked for again.
        if (!thumbnails.containsKey(position)) {
            loadThumbnail(position);
        }
        return row;
    }

    public void loadThumbnail(final int position) {
        final String path = getItem(position).get(0).path;
        // The null marker is stored before queuing, so a redraw during the decode does not queue a
        // second one.
        thumbnails.put(position, null);
        ExecutorUtils.execute(FolderScanner.EXECUTOR, new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return decodeThumbnail(context, path, thumbnailSize);
            }
        }, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                thumbnails.put(position, bitmap);
                // With no list view, or with the row scrolled off, the bitmap is only cached, and
                // it is shown on the next getView.
                View row = listView == null ? null : listView.findViewWithTag(position);
                if (row != null) {
                    ((ImageView) row.findViewById(R.id.folder_thumb)).setImageBitmap(bitmap);
                }
            }
        });
    }

    /** The upright photo decoded to at least size x size; null when it cannot be read. */
    public static Bitmap decodeThumbnail(Context context, String path, int size) {
        try {
            return new BitmapLoader(context).load(path, size, size, true);
        } catch (IOException e) {
            return null;
        }
    }

    /** Drops the thumbnails. */
    public void release() {
        thumbnails.clear();
    }
}
