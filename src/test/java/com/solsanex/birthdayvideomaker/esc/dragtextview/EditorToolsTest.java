/*
 * Checks the three slider tools behind R.id.video_srpneditor, R.id.video_vfeditor and
 * R.id.video_preseditor on one 120 x 80 photo. For each, moving the slider redraws the panel
 * itself, leaving by cancel (or Back for the last) restores the preview exactly, and applying the
 * same value changes it. The tools run in turn on one editor, each measured against the preview
 * the previous apply left.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.closeTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.openTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.snapshot;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitForClosedTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.SeekBar;

import com.solsanex.birthdayvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseEditorFragment;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    /** The first slider of the open panel. */
    private static SeekBar slider(BaseEditorFragment tool) {
        // R.id.story_editordsk is the slider id the panels share, so one helper serves every tool.
        return tool.requireView().findViewById(R.id.story_editordsk);
    }

    /**
     * The sum of the three channels, 0 to 765, enough to say which of two pixels is brighter.
     */
    private static int brightness(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void eachToolChangesThePreviewOnlyWhenApplied() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        int[] buttons = {R.id.video_srpneditor, R.id.video_vfeditor, R.id.video_preseditor};
        for (int button : buttons) {
            Bitmap before = preview(activity);

            BaseEditorFragment tool = openTool(activity, button);
            // The panel is captured before the slider moves, so the next assertion shows the panel
            // reacts to the slider while the preview must not until apply.
            Bitmap panel = snapshot(tool.requireView());
            slider(tool).setProgress(90);
            assertFalse(snapshot(tool.requireView()).sameAs(panel));
            // The cancel button, and back for the last tool.
            if (button == R.id.video_preseditor) {
                activity.onBackPressed();
                waitForClosedTool(activity);
            } else {
                closeTool(activity, R.id.editor_cancel);
            }
            assertTrue(preview(activity).sameAs(before));

            // A fresh panel is opened and 90 set again rather than assuming the cancelled value
            // was kept.
            slider(openTool(activity, button)).setProgress(90);
            closeTool(activity, R.id.editor_apply);
            Bitmap after = preview(activity);
            assertFalse(after.sameAs(before));
            if (button == R.id.video_vfeditor) {
                // The corners darken, the middle stays.
                assertTrue(brightness(after.getPixel(0, 0)) < brightness(before.getPixel(0, 0)));
                // (30, 40) lies 30 pixels left of the centre (60, 40), where the vignette must
                // leave the pixel exactly as it was, while the corner (0, 0) must get darker.
                assertEquals(before.getPixel(30, 40), after.getPixel(30, 40));
            }
        }
        // Back, used on the last tool, must close only the panel and leave the editor running.
        assertFalse(activity.isFinishing());
    }
}
