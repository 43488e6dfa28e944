/*
 * Wires a FontColVw panel to an EditorPhotoFontEditVw text as its colour listener. It checks that
 * both of the panel's pickers, the shade gallery and the 40-cell grid, set the text's colour from
 * ColorPalette and record the chosen index in the text's font data.
 */
package com.solsanex.birthdayvideomaker.video.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.solsanex.birthdayvideomaker.tovideo.instagram.EditorPhotoFontEditVw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ColorPalette;

@RunWith(RobolectricTestRunner.class)
public class FontColVwTest {

    @Test
    public void galleryAndGridColourTheTextAndStoreTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontColVw panel = new FontColVw(activity);
        EditorPhotoFontEditVw text = new EditorPhotoFontEditVw(activity);
        panel.setColorListener(text);
        activity.setContentView(panel);
        // Idling lets the panel lay out, and the first gallery position depends on that sizing.
        shadowOf(Looper.getMainLooper()).idle();

        // The first sizing points the gallery at 33 (the listener ignores the first report).
        assertEquals(33, panel.shadeColumn.gallery.getSelectedItemPosition());

        // Positions wrap round the palette of 40: 45 is colour 5.
        panel.shadeColumn.setPointTo(45);
        // The new gallery selection reaches the listener through the looper, so the looper is
        // idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColorPalette.getColor(5), text.getCurrentTextColor());
        assertEquals(5, text.getPhotoEditorFontValData().colorIndex);

        GridView grid = panel.fontGrid;
        assertEquals(40, grid.getCount());
        // A grid click applies its index directly, and no wrapping is needed because 12 is under
        // 40.
        grid.performItemClick(grid.getChildAt(12), 12, 12);
        assertEquals(ColorPalette.getColor(12), text.getCurrentTextColor());
        assertEquals(12, text.getPhotoEditorFontValData().colorIndex);
    }
}
