package com.solsanex.birthdayvideomaker.esc.dragtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CropCallback;

/**
 * The crop tool's straighten slider, in degrees.
 * TODO(issue 4): compile-only so far; it shows nothing and keeps only its value.
 */
public class SubHolder extends View {
    public float currentValue;
    public final ValueScroller scroller = new ValueScroller();

    public static class ValueScroller {
        /** Flings the slider; 0 stops it. */
        public void fling(int velocity) {
        }
    }

    public SubHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(float value) {
        currentValue = value;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValueIndicatorColor(int color) {
    }

    public void setValueListener(CropCallback listener) {
    }

    public ValueScroller getScroller() {
        return scroller;
    }
}
