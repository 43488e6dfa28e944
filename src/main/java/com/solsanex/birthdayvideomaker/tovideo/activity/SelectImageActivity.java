/*
 * Photo paths are kept in a static list that outlives the activity, and the PhotoItem list
 * PvsSelectImageActivity.imageItems is rebuilt from them. The photos show in a grid whose adapter
 * reads the static list on every call. A tap sets the editor's save flags and starts
 * PhotoEditorActivity with the tapped position, which indexes both lists alike.
 */
package com.solsanex.birthdayvideomaker.tovideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.PvsSelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.utils.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.PhotoItem;
import unnamed.ThumbnailGridAdapter;

/**
 * The picked photos as a grid; tapping one opens it in the editor. The paths are kept in the
 * static imagePaths, so a start without extras (after a save, which replaced the edited entry)
 * shows them again.
 */
public class SelectImageActivity extends BaseActivity {
    public static final int REQUEST_EDIT = 1;

    /**
     * Static so it survives between starts: a start without the uris extra keeps the previous
     * paths, and an entry can be replaced here while this screen is stopped.
     */
    public static List<String> imagePaths = new ArrayList<>();

    public ThumbnailAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a start carrying this extra replaces the list; otherwise the previous one stays.
        ArrayList<String> uris = getIntent().getStringArrayListExtra("uris");
        if (uris != null) {
            // Pictures whose path could not be found come as null and are left out.
            imagePaths = new ArrayList<>();
            for (String path : uris) {
                if (path != null) {
                    imagePaths.add(path);
                }
            }
        }
        // The editor reads the photo at the tapped position from this parallel list.
        PvsSelectImageActivity.imageItems = new ArrayList<>();
        for (String path : imagePaths) {
            // The album name is the photo's parent folder; for a path dir/photo.jpg it is dir.
            PvsSelectImageActivity.imageItems.add(new PhotoItem(path, new File(path).getParentFile().getName()));
        }

        setContentView(R.layout.select_image_activity);
        GridView gridView = findViewById(R.id.select_grid);
        adapter = new ThumbnailAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tells the editor, for its next save, that the photo comes from this list.
                PreferenceManager.editingImage = true;
                // A save from this list replaces the entry, even after the album editor was left
                // with its viewer flag set.
                PreferenceManager.openViewerAfterSave = false;
                Intent intent = new Intent(SelectImageActivity.this, PhotoEditorActivity.class);
                // The grid index equals the index in imagePaths and in imageItems, since both
                // lists are built in the same order.
                intent.putExtra(PhotoEditorActivity.POSITION_KEY, position);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A save replaces an entry of imagePaths while this screen is behind the editor.
        adapter.notifyDataSetChanged();
    }

    /**
     * getCount and getPath read the static imagePaths on every call, so a newly assigned list or a
     * replaced entry shows after notifyDataSetChanged without a new adapter.
     */
    public class ThumbnailAdapter extends ThumbnailGridAdapter {
        public ThumbnailAdapter() {
            super(SelectImageActivity.this);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public String getPath(int position) {
            return imagePaths.get(position);
        }
    }
}
