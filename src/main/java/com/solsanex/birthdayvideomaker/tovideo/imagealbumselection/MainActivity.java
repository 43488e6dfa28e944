package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import android.os.Bundle;

import com.solsanex.birthdayvideomaker.R;

import unnamed.BaseActivity;

/**
 * Home screen: one button for each photo picker.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
    }
}
