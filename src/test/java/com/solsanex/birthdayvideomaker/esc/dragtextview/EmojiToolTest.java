/*
 * Tests the emoji tool: an emoji chosen and then cancelled leaves the preview untouched, one
 * dragged and applied is drawn where it was dropped, and a layers file kept for a photo's folder
 * supplies emoji that apply with no touch at all. Placement is judged by changed, which counts
 * differing pixels close to the expected point and far from it, ignoring a ring in between where
 * the emoji's edges may fall.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.closeTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.openTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solsanex.birthdayvideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EditorFiles;
import unnamed.EmojiFragment;
import unnamed.LayerSet;

@RunWith(RobolectricTestRunner.class)
public class EmojiToolTest {

    /** Pixels that differ within radius of (cx, cy), and beyond far from it. */
    private static int[] changed(Bitmap a, Bitmap b, int cx, int cy, int radius, int far) {
        // counts[0] holds differing pixels within radius, counts[1] those beyond far; with radius
        // 10 and far 24 a difference 15 pixels away counts in neither.
        int[] counts = new int[2];
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                // Both bitmaps must be the same size: the loop follows a, and b.getPixel throws if
                // b is smaller.
                double d = Math.hypot(x - cx, y - cy);
                if (a.getPixel(x, y) != b.getPixel(x, y) && (d <= radius || d > far)) {
                    counts[d <= radius ? 0 : 1]++;
                }
            }
        }
        return counts;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event has equal down and event times and no meta state; a drag is recognised only
        // because the calls go DOWN, MOVE, MOVE, UP in that order on the same view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void anEmojiIsDroppedOnCancelAndBakedInWhereItWasDraggedOnApply() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        Bitmap before = preview(activity);

        EmojiFragment tool = openTool(activity, R.id.video_emjeditor);
        // The first child is clicked directly, so the emoji list must have laid out at least one
        // item by the time openTool returns.
        tool.emojiList.getChildAt(0).performClick();
        closeTool(activity, R.id.editor_cancel);
        assertTrue(preview(activity).sameAs(before));

        tool = openTool(activity, R.id.video_emjeditor);
        tool.emojiList.getChildAt(0).performClick();
        View image = tool.previewImageView;
        int w = image.getWidth();
        int h = image.getHeight();
        // Touches are in view coordinates: the emoji goes from the centre to a quarter of the
        // width at half the height, which on the 120 x 80 photo is (30, 40), the point checked
        // after apply.
        touch(image, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(image, MotionEvent.ACTION_MOVE, w / 3f, h / 2f);
        touch(image, MotionEvent.ACTION_MOVE, w / 4f, h / 2f);
        touch(image, MotionEvent.ACTION_UP, w / 4f, h / 2f);
        closeTool(activity, R.id.editor_apply);

        int[] counts = changed(before, preview(activity), 30, 40, 10, 24);
        // Over 100 changed pixels within 10 of (30, 40) shows the emoji was drawn there, and none
        // beyond 24 shows it left the centre and appears nowhere else.
        assertTrue(counts[0] > 100);
        assertEquals(0, counts[1]);
    }

    @Test
    public void theLayersFileOfThePhotosFolderGivesTheStartingLayers() throws Exception {
        // Both files are keyed by the folder name "Party", the same name writePhoto uses under
        // DCIM below.
        File file = EditorFiles.getLayersFile("Party");
        file.getParentFile().mkdirs();
        // The editor reads the layers file only beside a preset.
        Files.write(EditorFiles.getPresetFile("Party").toPath(), "{}".getBytes());
        List<LayerSet.Layer> layers = new ArrayList<>();
        // The second and third values place the layer relative to the photo: 0.75 x 120 = 90 and
        // 0.5 x 80 = 40 give the point checked below.
        layers.add(new LayerSet.Layer("\u2764", 0.75f, 0.5f, 0.2f));
        // The file holds a Java-serialized List, which ObjectOutputStream accepts only if
        // LayerSet.Layer is Serializable.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(layers);
        }
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Party", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        Bitmap before = preview(activity);

        // Opening and applying with no touches must bake in the layer read from the file.
        openTool(activity, R.id.video_emjeditor);
        closeTool(activity, R.id.editor_apply);

        int[] counts = changed(before, preview(activity), 90, 40, 10, 24);
        assertTrue(counts[0] > 100);
        assertEquals(0, counts[1]);
    }
}
