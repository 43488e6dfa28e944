/*
 * Tests the editor's crop panel under Robolectric. The tests cover turning, flipping, reset and
 * the angle slider, the background colour shown where a turned or shrunk photo leaves the crop
 * uncovered, and taking each crop from the upright source file. Photos written by EditorTestKit
 * have LEFT and RIGHT colours that the tests check at the image's corners. Custom helpers send
 * multi-finger touches and wait for the panel's animators to finish before they apply.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.LEFT;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.RIGHT;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.closeTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.openTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ColorHelper;
import unnamed.CropEditorPanel;

@RunWith(RobolectricTestRunner.class)
public class CropToolTest {

    /** Asserts the colours near the image's corners: top left, top right, bottom left, bottom right. */
    private static void assertCorners(Bitmap image, int... colors) {
        // The corners are sampled 1/16 of the size inward. For a 120×80 image that is x = 7 or 112
        // and y = 4 or 75, which keeps the sample clear of edge blending.
        int w = image.getWidth() - 1;
        int h = image.getHeight() - 1;
        int[][] points = {{0, 0}, {w, 0}, {0, h}, {w, h}};
        for (int i = 0; i < 4; i++) {
            int x = points[i][0] == 0 ? w / 16 : w - w / 16;
            int y = points[i][1] == 0 ? h / 16 : h - h / 16;
            int c = image.getPixel(x, y);
            // The distance is the sum of the absolute red, green and blue differences. It must
            // stay below 40, so small resampling errors pass.
            int d = Math.abs(Color.red(c) - Color.red(colors[i])) + Math.abs(Color.green(c) - Color.green(colors[i])) + Math.abs(Color.blue(c) - Color.blue(colors[i]));
            assertTrue("corner " + i + ": " + Integer.toHexString(c), d < 40);
        }
    }

    /** One finger per column of xs at height y: down at the first row, moves to the next rows, up at the last. */
    private static void touch(View view, float y, float[]... rows) {
        // Every row must have one x per finger. Fingers get ids 0 to n−1, and all share the height
        // y.
        int n = rows[0].length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = y;
        }
        long start = SystemClock.uptimeMillis();
        long time = start;
        for (int row = 0; row < rows.length; row++) {
            for (int i = 0; i < n; i++) {
                coords[i].x = rows[row][i];
            }
            boolean down = row == 0;
            boolean up = row == rows.length - 1;
            // Fingers come down one after another and lift in reverse.
            for (int count = down ? 1 : up ? n : 0; count > 0 && count <= n; count += down ? 1 : -1) {
                // Count 1 is the primary finger's DOWN or UP. Other fingers use POINTER_DOWN or
                // POINTER_UP, with the pointer index count − 1 packed into the action bits.
                int action = count == 1 ? (down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
                        : (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // Events are spaced 100 ms apart, so velocity comes from real time steps. The
                // pointer count passed is count, so only the fingers down so far are included.
                view.dispatchTouchEvent(MotionEvent.obtain(start, time += 100, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Middle rows move all fingers at once. Repeating a row keeps the fingers still, which
            // lets velocity fall to zero before the lift.
            if (!down && !up) {
                view.dispatchTouchEvent(MotionEvent.obtain(start, time += 100, MotionEvent.ACTION_MOVE, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
    }

    private static void click(CropEditorPanel crop, int id) {
        crop.requireView().findViewById(id).performClick();
    }

    private static void turn(CropEditorPanel crop) {
        click(crop, R.id.ivcropper);
        // Waits until the turn animation ends, so later reads see the final rotation.
        waitFor(() -> !crop.rotateAnimator.isRunning());
    }

    private static void reset(CropEditorPanel crop) {
        click(crop, R.id.nav_nxtfl);
        // Waits until the reset animation ends before rotation is read or other buttons are
        // clicked.
        waitFor(() -> !crop.cropView.editorFreshStart.animator.isRunning());
    }

    @Test
    public void turnAndFlipApplyToThePhotoWhileCancelLeavesIt() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        Bitmap before = preview(activity);
        turn(openTool(activity, R.id.video_lleditor));
        closeTool(activity, R.id.editor_cancel);
        assertTrue(preview(activity).sameAs(before));

        // The crop is the middle square; the turn moves its top left corner (LEFT) to the bottom left.
        turn(openTool(activity, R.id.video_lleditor));
        closeTool(activity, R.id.editor_apply);
        // After the quarter turn, the top corners show RIGHT and the bottom corners show LEFT.
        assertCorners(preview(activity), RIGHT, RIGHT, LEFT, LEFT);

        // Reset turns it back, the flip mirrors it.
        CropEditorPanel crop = openTool(activity, R.id.video_lleditor);
        reset(crop);
        // Reset must bring the rotation back to exactly 0.
        assertEquals(0f, crop.cropView.getImageRotation(), 0f);
        click(crop, R.id.cropperiv);
        closeTool(activity, R.id.editor_apply);
        // The mirror image of the upright crop puts RIGHT on the left side and LEFT on the right.
        assertCorners(preview(activity), RIGHT, LEFT, RIGHT, LEFT);
    }

    @Test
    public void aChosenColourFillsWhatTheTurnedPhotoLeavesUncovered() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        CropEditorPanel crop = openTool(activity, R.id.video_lleditor);
        // Slider 100 px to the left, held still before the finger lifts: 12.5 degrees.
        touch(crop.valueSlider, 10, new float[]{200}, new float[]{100}, new float[]{100}, new float[]{100});
        assertEquals(12.5f, crop.cropView.getImageRotation(), 0.01f);
        View background = crop.requireView().findViewById(R.id.cropper_tv);
        // The background button stays hidden while the turned photo still covers the crop.
        assertEquals(View.INVISIBLE, background.getVisibility());
        // A pinch makes the photo smaller than the crop.
        touch(crop.cropView, 150, new float[]{10, 310}, new float[]{30, 290}, new float[]{60, 260}, new float[]{100, 220}, new float[]{100, 220});
        assertEquals(View.VISIBLE, background.getVisibility());
        background.performClick();
        waitFor(() -> crop.colorScroller.getAlpha() == 1);
        // The strip starts with the ids -2 and -1; the ninth section is green (colour 6). Cancel puts the
        // blurred photo back.
        touch(crop.colorScroller, 20, new float[]{8 * 36 + 18}, new float[]{8 * 36 + 18});
        assertEquals(ColorHelper.getColor(6, 1), crop.cropView.getCropRegionBackgroundColor());
        click(crop, R.id.editor_cancel);
        // Cancelling the colour choice restores the blurred-photo background, shown by the
        // background image becoming non-null.
        waitFor(() -> crop.cropView.getCropRegionBackgroundImage() != null);
        background.performClick();
        waitFor(() -> crop.colorScroller.getAlpha() == 1);
        // The eighth cell is colour 5, which is then kept with apply.
        touch(crop.colorScroller, 20, new float[]{7 * 36 + 18}, new float[]{7 * 36 + 18});
        click(crop, R.id.editor_apply);
        closeTool(activity, R.id.editor_apply);
        int yellow = ColorHelper.getColor(5, 1);
        // The uncovered top-right and bottom-left corners show the chosen colour, while the
        // photo's own corners keep LEFT and RIGHT.
        assertCorners(preview(activity), LEFT, yellow, yellow, RIGHT);
    }

    @Test
    public void theSliderTurnsThePhotoByItsValueAndSnapsToZeroNearIt() throws Exception {
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 80, ExifInterface.ORIENTATION_NORMAL));
        CropEditorPanel crop = openTool(activity, R.id.video_lleditor);
        TextView label = crop.requireView().findViewById(R.id.croppertv);
        // 8 px a degree: 1.5, then 0.2 and 0.1, held still, then lifted.
        touch(crop.valueSlider, 10, new float[]{100}, new float[]{88}, new float[]{98.4f}, new float[]{99.2f}, new float[]{99.2f}, new float[]{99.2f});
        assertEquals(0f, crop.valueSlider.getCurrentValue(), 0f);
        assertEquals(0f, crop.cropView.getImageRotation(), 0.001f);
        // The label shows the snapped value as a whole number followed by a degree sign.
        assertEquals("0\u00B0", label.getText().toString());

        // A quick swipe flings on; the photo follows to where the slider settles.
        touch(crop.valueSlider, 10, new float[]{200}, new float[]{150}, new float[]{100});
        waitFor(() -> crop.valueSlider.getScroller().isFinished());
        float value = crop.valueSlider.getCurrentValue();
        assertTrue(value > 12.5f);
        assertEquals(value, crop.cropView.getImageRotation(), 0.001f);
        // The label formats the settled value with at most one decimal place.
        assertEquals(new DecimalFormat("#.#").format(value) + "\u00B0", label.getText().toString());
    }

    @Test
    public void eachCropIsTakenFromTheUprightFileWhereThePanelShowsIt() throws Exception {
        // Stored turned: upright, LEFT is the top half of a 40 x 120 photo.
        PhotoEditorActivity activity = launchEditor(0, writePhoto("Camera", "a.jpg", 120, 40, ExifInterface.ORIENTATION_ROTATE_90));
        CropEditorPanel crop = openTool(activity, R.id.video_lleditor);
        // Dragged down as far as it goes, the crop holds the top third, all LEFT.
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 150, 200, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 150, 300, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 150, 300, 0));
        closeTool(activity, R.id.editor_apply);
        // Only LEFT is seen, which shows the crop was taken from the upright image rather than
        // from the stored pixels.
        assertCorners(preview(activity), LEFT, LEFT, LEFT, LEFT);

        crop = openTool(activity, R.id.video_lleditor);
        reset(crop);
        turn(crop);
        closeTool(activity, R.id.editor_apply);
        Bitmap turned = preview(activity);
        // After reset and a turn, the left corners show LEFT and the right corners show RIGHT.
        assertCorners(turned, LEFT, RIGHT, LEFT, RIGHT);
        // Reopened, the panel starts from the saved crop of the file, not from the cropped result.
        openTool(activity, R.id.video_lleditor);
        closeTool(activity, R.id.editor_apply);
        // Applying again without changes yields the same pixels, so the panel reopens from the
        // saved crop of the file rather than cropping the already-cropped preview again.
        assertTrue(preview(activity).sameAs(turned));
    }
}
