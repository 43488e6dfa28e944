/*
 * An EditText that carries a font-value holder for the text it edits; the holder is made with the
 * view and handed out by reference.
 */
package com.solsanex.birthdayvideomaker.tovideo.instagram;

import android.content.Context;
import android.widget.EditText;

/**
 * The text being edited in the font editor, with the values chosen for it.
 */
public class EditorPhotoFontEditVw extends EditText {
    /**
     * Never replaced, so every caller of the getter shares this one object and sees its changes.
     */
    public PhotoEditorFontValData fontValData = new PhotoEditorFontValData();

    public EditorPhotoFontEditVw(Context context) {
        super(context);
    }

    public PhotoEditorFontValData getPhotoEditorFontValData() {
        return this.fontValData;
    }

    public static class PhotoEditorFontValData {
        // The palette index of the text colour; -1 until one is picked.
        public int colorIndex = -1;

        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }
    }
}
