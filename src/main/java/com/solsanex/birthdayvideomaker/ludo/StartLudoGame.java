/*
 * Builds its screen in code as a single TextView holding the ludo string resource, with no layout
 * file and no further behaviour.
 */
package com.solsanex.birthdayvideomaker.ludo;

import android.os.Bundle;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

import unnamed.BaseActivity;

public class StartLudoGame extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView title = new TextView(this);
        title.setText(R.string.ludo);
        setContentView(title);
    }
}
