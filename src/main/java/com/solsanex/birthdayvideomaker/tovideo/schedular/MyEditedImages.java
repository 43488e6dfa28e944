package com.solsanex.birthdayvideomaker.tovideo.schedular;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsanex.birthdayvideomaker.tovideo.view.EditorPhotoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.SaveDirectory;

/**
 * Drafts: the images the editor saved, newest first. Tapping one opens it in the viewer.
 */
public class MyEditedImages extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        File[] files = SaveDirectory.PICTURESAPPDIR.getDirectory().listFiles(File::isFile);
        List<File> images = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        images.sort(Comparator.comparingLong(File::lastModified).reversed());

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EditorPhotoViewActivity.class);
            intent.putExtra("uri", Uri.fromFile(images.get(position)).toString());
            startActivity(intent);
        });
        setContentView(listView);
    }
}
