/*
 * Lists the plain files of the app's pictures folder in a ListView, newest modification first,
 * showing only their names. The File list and the name list are built in the same order, so a
 * tapped position picks the file whose URI string goes to EditorPhotoViewActivity as extra "uri".
 */
package com.solsanex.birthdayvideomaker.tovideo.schedular;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsanex.birthdayvideomaker.tovideo.view.EditorPhotoViewActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.SaveDirectory;

/**
 * Drafts: the images the editor saved, newest first, by name. Tapping one opens it in the viewer.
 */
public class MyEditedImages extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // listFiles returns null when the folder is missing or unreadable, and the next line turns
        // that into an empty list; subfolders are skipped by the filter.
        File[] files = SaveDirectory.PICTURESAPPDIR.getDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        final List<File> images = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a orders by descending lastModified, so the newest file comes
                // first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyEditedImages.this, EditorPhotoViewActivity.class);
                // Passed as a string, which EditorPhotoViewActivity turns back into a Uri with
                // Uri.parse.
                intent.putExtra("uri", Uri.fromFile(images.get(position)).toString());
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
