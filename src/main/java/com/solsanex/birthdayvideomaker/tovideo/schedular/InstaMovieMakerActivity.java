/*
 * Opens the system content picker for images with multiple selection. On an OK result it gathers
 * the returned URIs, capped at selectionLimit, into a list for the subclass's onImagesSelected.
 * The picker opens by itself on a fresh start and again from the picker_open button. The colour
 * setters look up views of the inflated layout, so they need onCreate to have run.
 */
package com.solsanex.birthdayvideomaker.tovideo.schedular;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * Base of the multi-photo pickers. It opens the system's image picker for several images and hands
 * the chosen ones, at most the selection limit, to onImagesSelected. Its own screen offers to pick
 * again.
 */
public abstract class InstaMovieMakerActivity extends BaseActivity {
    public static final int REQUEST_PICK_IMAGES = 1;

    /**
     * No cap until a subclass calls setSelectionLimit.
     */
    public int selectionLimit = Integer.MAX_VALUE;

    public abstract void onImagesSelected(List<Uri> list);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.insta_movie_maker_activity);
        findViewById(R.id.picker_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });
        // Only on a first creation: a recreation with saved state does not launch the picker a
        // second time.
        if (bundle == null) {
            openPicker();
        }
    }

    public void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result, or one without data, is ignored.
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Several images come as clip data, a single one as the data URI.
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // The cap cuts the clip items in order: with a limit of 3 and five picks, the first
            // three are kept.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < selectionLimit; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // An OK result that yields no URI calls nothing.
        if (!uris.isEmpty()) {
            onImagesSelected(uris);
        }
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    /** Colours the screen's title bar. */
    public void setPrimaryColorRes(int colorRes) {
        findViewById(R.id.picker_title).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** Colours the screen's background. */
    public void setSecondaryColorRes(int colorRes) {
        findViewById(R.id.picker_root).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }
}
