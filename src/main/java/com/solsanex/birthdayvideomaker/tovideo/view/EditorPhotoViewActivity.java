/*
 * Parses the string extra "uri" back into a Uri, as MyEditedImages passes it, and shows that image
 * in an ImageView that is the whole content view.
 */
package com.solsanex.birthdayvideomaker.tovideo.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.BaseActivity;

/**
 * Shows one saved image, given as extra "uri".
 */
public class EditorPhotoViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("uri")));
        setContentView(imageView);
    }
}
