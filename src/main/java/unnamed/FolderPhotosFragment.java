/*
 * Shows a photo list in a three-column grid and hands taps back through a listener. The adapter
 * reads the fragment's photos field on every call, so setPhotos only swaps the list and, when
 * asked, makes the grid redraw. setContext must come before the view is built, because
 * onCreateView creates the adapter with that context. setListener must come before the first tap,
 * because the click handler calls the listener without a null check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One album's photos in a grid, over the album list; tapping a photo tells the listener.
 */
public class FolderPhotosFragment extends Fragment {

    public interface FolderPhotosListener {
        void onPhotoClick(PhotoItem photoItem, View view);
    }

    public Context context;
    public FolderPhotosListener listener;
    /**
     * Starts empty, so the grid has zero cells until setPhotos gives it an album.
     */
    public List<PhotoItem> photos = new ArrayList<>();
    public PhotosAdapter adapter;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(FolderPhotosListener listener) {
        this.listener = listener;
    }

    /** The album to show; refresh redraws the grid already built. */
    public void setPhotos(List<PhotoItem> photos, boolean refresh) {
        this.photos = photos;
        // Before onCreateView there is no adapter yet; the list is only stored, and it is shown
        // once the grid is built.
        if (refresh && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Empties the grid. */
    public void reset() {
        setPhotos(new ArrayList<PhotoItem>(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        grid.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.editordrkblk));
        adapter = new PhotosAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the current photos list, the same list the adapter
                // counted.
                listener.onPhotoClick(photos.get(position), view);
            }
        });
        return grid;
    }

    public class PhotosAdapter extends ThumbnailGridAdapter {
        public PhotosAdapter() {
            super(FolderPhotosFragment.this.context);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public String getPath(int position) {
            return photos.get(position).path;
        }
    }
}
