/*
 * Home screen loaded from main_activity, whose three buttons each start another activity with a
 * plain intent, no extras and no result awaited. This activity does not finish itself, so back
 * returns to it.
 */
package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.activity.ThemeTabActivity;
import com.solsanex.birthdayvideomaker.video.sticker.EditorSelectImageActivity;

import unnamed.BaseActivity;

/**
 * Home screen: one button for each photo picker.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
        // Starts PvsSelectImageActivity, whose static imageItems list SelectImageActivity also
        // rebuilds.
        findViewById(R.id.main_pick_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PvsSelectImageActivity.class));
            }
        });
        findViewById(R.id.main_album_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ThemeTabActivity.class));
            }
        });
        findViewById(R.id.main_edit_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditorSelectImageActivity.class));
            }
        });
    }
}
