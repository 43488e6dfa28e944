/*
 * Builds its screen in code as a single TextView holding the my_story string resource, with no
 * layout file and no other behaviour.
 */
package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import android.os.Bundle;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

import unnamed.BaseActivity;

public class Mystory extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView title = new TextView(this);
        title.setText(R.string.my_story);
        setContentView(title);
    }
}
