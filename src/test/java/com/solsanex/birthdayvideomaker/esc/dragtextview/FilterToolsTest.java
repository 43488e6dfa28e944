/*
 * Tests the filter tool, the adjustment tool and per-folder presets. Helpers read the option list
 * inside R.id.editor_options: item scrolls a position into view and returns its head, highlighted
 * reads its highlight's alpha, and thumbnailPixel samples its thumbnail. One test picks a filter
 * and checks it recolours only on apply and by the slider's intensity; one checks each adjustment
 * keeps its own slider value; one checks a preset JSON for a folder sets every tool's starting
 * value only for photos from that folder.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.closeTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.openTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.R;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseEditorFragment;
import unnamed.EditorFiles;
import unnamed.FilterFragment;

@RunWith(RobolectricTestRunner.class)
public class FilterToolsTest {

    private static SeekBar slider(BaseEditorFragment tool) {
        return tool.requireView().findViewById(R.id.story_editordsk);
    }

    /** The list item at position of the open panel, scrolled to. */
    private static View item(BaseEditorFragment tool, int position) {
        // The list is the first child of R.id.editor_options and must be a RecyclerView, or this
        // throws ClassCastException.
        RecyclerView list = (RecyclerView) ((ViewGroup) tool.requireView().findViewById(R.id.editor_options)).getChildAt(0);
        list.scrollToPosition(position);
        // scrollToPosition only requests the scroll; the view holder appears after the looper runs
        // a layout pass, so waitFor turns it until then.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.editor_item_head);
    }

    private static boolean highlighted(BaseEditorFragment tool, int position) {
        // The highlight is shown by alpha, so any alpha above 0 counts, including part way through
        // a fade.
        return item(tool, position).findViewById(R.id.editor_item_highlight).getAlpha() > 0;
    }

    private static int thumbnailPixel(BaseEditorFragment tool, int position) {
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) item(tool, position).findViewById(R.id.editor_item_icon)).getDrawable()).getBitmap();
        // A quarter across and half down falls in the photo's LEFT half when the thumbnail shows
        // the whole photo, so an unfiltered thumbnail reads clearly unequal channels there.
        return thumbnail.getPixel(thumbnail.getWidth() / 4, thumbnail.getHeight() / 2);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static boolean grey(int color) {
        // Channels must match exactly; a pixel off by one in any channel is not grey.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    private static int brightness(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void aChosenFilterRecoloursThePreviewOnlyWhenAppliedAndByItsIntensity() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        Bitmap before = preview(activity);

        // Each filter shows the photo under it: "None" the photo, "Mono" its greys.
        BaseEditorFragment filter = openTool(activity, R.id.video_efcteditor);
        // Thumbnails are filled in asynchronously, so the test waits for item 1 to turn grey
        // before checking item 0 is still coloured.
        waitFor(() -> grey(thumbnailPixel(filter, 1)));
        assertFalse(grey(thumbnailPixel(filter, 0)));
        // With nothing chosen yet, item 0 is the highlighted one.
        assertTrue(highlighted(filter, 0));
        item(filter, 1).performClick();
        waitFor(() -> highlighted(filter, 1) && !highlighted(filter, 0));
        closeTool(activity, R.id.editor_cancel);
        assertTrue(preview(activity).sameAs(before));

        BaseEditorFragment again = openTool(activity, R.id.video_efcteditor);
        // Item 0 is highlighted again, so the cancelled choice of item 1 was dropped.
        assertTrue(highlighted(again, 0));
        item(again, 1).performClick();
        closeTool(activity, R.id.editor_apply);
        Bitmap after = preview(activity);
        for (int x : new int[]{20, 100}) {
            int color = before.getPixel(x, 40);
            // Rec. 601 luma weights; for a LEFT pixel of exactly (200, 60, 40) that is 59.8 +
            // 35.22 + 4.56, about 99.6, with 1.5 of tolerance for rounding.
            float luma = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
            assertTrue(grey(after.getPixel(x, 40)));
            assertEquals(luma, Color.red(after.getPixel(x, 40)), 1.5f);
        }

        BaseEditorFragment mono = openTool(activity, R.id.video_efcteditor);
        // The applied filter, item 1, is highlighted on reopening, so the choice is kept after
        // apply.
        assertTrue(highlighted(mono, 1));
        // Intensity 0 must undo the filter entirely, giving back the original pixels.
        slider(mono).setProgress(0);
        closeTool(activity, R.id.editor_apply);
        // Pixels, not sameAs: the other tools' replay may change the bitmap's alpha type.
        assertTrue(Arrays.equals(pixels(preview(activity)), pixels(before)));

        // The last filter, Fade, lifts the darks.
        BaseEditorFragment fade = openTool(activity, R.id.video_efcteditor);
        // Fade is located as the last entry of FilterFragment.NAMES, so a filter added after it
        // would change what this line picks.
        item(fade, FilterFragment.NAMES.length - 1).performClick();
        slider(fade).setProgress(100);
        closeTool(activity, R.id.editor_apply);
        // The base is before because the Mono at intensity 0 left the preview's pixels equal to
        // it; at intensity 100 a channel g becomes about 0.8 g + 40, so a LEFT green of 60 should
        // read near 88, within 2.
        assertEquals(0.8f * Color.green(before.getPixel(20, 40)) + 40, Color.green(preview(activity).getPixel(20, 40)), 2);
    }

    @Test
    public void raisingBrightnessBrightensThePreviewAndEachAdjustmentKeepsItsValue() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        Bitmap before = preview(activity);

        BaseEditorFragment adjustment = openTool(activity, R.id.video_enheditor);
        // Item 0 is set to 80; item 1 then shows its own 50, and going back restores 80, so each
        // adjustment keeps its value while the panel is open.
        slider(adjustment).setProgress(80);
        item(adjustment, 1).performClick();
        assertEquals(50, slider(adjustment).getProgress());
        item(adjustment, 0).performClick();
        assertEquals(80, slider(adjustment).getProgress());
        closeTool(activity, R.id.editor_apply);

        Bitmap after = preview(activity);
        for (int x : new int[]{20, 100}) {
            // Both sample points, one in each half, must get brighter, so the change is not
            // limited to one colour.
            assertTrue(brightness(after.getPixel(x, 40)) > brightness(before.getPixel(x, 40)));
        }
    }

    @Test
    public void aPresetForThePhotosFolderSetsTheToolsStartingValues() throws Exception {
        File preset = EditorFiles.getPresetFile("Party");
        preset.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(preset)) {
            // Values are written both as strings and as numbers, and both forms must be read. From
            // the checks below: a filter intensity or Sharpen or Vignette value v gives slider 100
            // v (0.5 to 50, 0.7 to 70, 0.4 to 40), an adjustment value a gives 50 + 50 a (0.4 to
            // 70, -0.2 to 40), and Filter0 "2" picks item 2.
            writer.write("{\"Filter0\": \"2\", \"Filter1\": \"0.5\", \"Adjustment0\": 0.4, \"Adjustment1\": \"-0.2\","
                    + " \"Sharpen\": 0.7, \"Vignette\": \"0.4\"}");
        }
        File withPreset = writePhoto("Party", "a.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);
        File withoutPreset = writePhoto("Camera", "b.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);
        // Two photos from different folders go into one list, so only their folder differs between
        // this launch and the one at the end.
        PhotoEditorActivity activity = launchEditor(0, withPreset, withoutPreset);
        Bitmap before = preview(activity);
        assertEquals(70, slider(openTool(activity, R.id.video_srpneditor)).getProgress());
        closeTool(activity, R.id.editor_cancel);
        assertEquals(40, slider(openTool(activity, R.id.video_vfeditor)).getProgress());
        closeTool(activity, R.id.editor_cancel);
        // R.id.video_preseditor has no key in the preset and starts at 50.
        assertEquals(50, slider(openTool(activity, R.id.video_preseditor)).getProgress());
        closeTool(activity, R.id.editor_cancel);

        BaseEditorFragment filter = openTool(activity, R.id.video_efcteditor);
        assertTrue(highlighted(filter, 2));
        assertEquals(50, slider(filter).getProgress());
        closeTool(activity, R.id.editor_cancel);

        BaseEditorFragment adjustment = openTool(activity, R.id.video_enheditor);
        assertEquals(70, slider(adjustment).getProgress());
        item(adjustment, 1).performClick();
        assertEquals(40, slider(adjustment).getProgress());
        closeTool(activity, R.id.editor_apply);
        assertFalse(preview(activity).sameAs(before));

        PhotoEditorActivity other = launchEditor(1, withPreset, withoutPreset);
        // The Camera photo has no preset, so sharpen starts at 0 rather than the preset's 70.
        assertEquals(0, slider(openTool(other, R.id.video_srpneditor)).getProgress());
    }
}
