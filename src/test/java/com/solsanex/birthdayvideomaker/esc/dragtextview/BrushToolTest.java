/*
 * Tests the editor's brush tools end to end under Robolectric. Each test writes a 400×300 photo,
 * opens the draw or magic brush panel, and drives it with synthetic touches and clicks. It then
 * applies or cancels and compares pixels of the editor preview before and after. The helpers turn
 * fractions of a view or bitmap into pixels, wait for RecyclerView rows to bind before clicking
 * them, and compare colours per channel.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.closeTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.openTool;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BrushEditorFragment;
import unnamed.ColorAdapter;
import unnamed.ColorPickerDialog;

/**
 * GRAY is the colour a stroke leaves when no swatch has been chosen, as the redo and eraser tests
 * expect.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushToolTest {
    static final int GRAY = 0xFF888888;

    /** Drags a finger over the brush's canvas between two points given as fractions of its size. */
    static void drag(BrushEditorFragment tool, float x0, float y0, float x1, float y1) {
        View view = tool.brushView;
        int w = view.getWidth(), h = view.getHeight();
        // Coordinates are fractions of the view's size. The drag sends one down, ten evenly spaced
        // moves ending at the end point, and one up there.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 10; i++) {
            float x = (x0 + (x1 - x0) * i / 10) * w, y = (y0 + (y1 - y0) * i / 10) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    static int pixel(Bitmap bitmap, float x, float y) {
        // Fractions are truncated to pixel indices: 0.15 of a 400-pixel width is column 60.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    static int[] pixels(Bitmap bitmap) {
        // Reads the whole bitmap as one array, so assertArrayEquals can check that every pixel is
        // unchanged.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Each channel of actual within 8 of expected's. */
    static void assertNear(int expected, int actual) {
        // Alpha is compared too, because the shifts cover all four bytes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) <= 8);
        }
    }

    /** Clicks the item at position of one of the brush panel's lists. */
    static void clickItem(BrushEditorFragment tool, int listId, int position) {
        RecyclerView list = tool.requireView().findViewById(listId);
        // RecyclerView creates rows lazily, so the row is scrolled into range and its holder is
        // awaited before it is clicked.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static PhotoEditorActivity editor(String folder) throws Exception {
        // Each test passes its own folder name, which keeps its photo separate from the other
        // tests'.
        return launchEditor(0, writePhoto(folder, "a.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL));
    }

    @Test
    public void aStrokeIsBakedIntoThePhotoInTheBrushColourAlongItsPathOnly() throws Exception {
        PhotoEditorActivity activity = editor("Draw");
        Bitmap before = preview(activity);
        BrushEditorFragment tool = openTool(activity, R.id.video_drweditor);
        // The last swatch, scrolled to.
        clickItem(tool, R.id.rvbr, ColorAdapter.ACTIONS.length + ColorAdapter.COLORS.length - 1);
        drag(tool, 0.1f, 0.5f, 0.9f, 0.5f);
        closeTool(activity, R.id.editor_apply);

        Bitmap after = preview(activity);
        // The preview stays 400 pixels wide, so the stroke is baked into the photo at full size.
        assertEquals(400, after.getWidth());
        for (float x = 0.15f; x < 0.9f; x += 0.1f) {
            assertEquals(0xFF8E24AA, pixel(after, x, 0.5f));
            // Row 0.2 is 60 pixels above the stroke and must keep its photo pixels.
            assertEquals(pixel(before, x, 0.2f), pixel(after, x, 0.2f));
        }
        // x = 0.05 is 20 pixels left of where the stroke starts at 0.1, so the painted line must
        // not reach that far.
        assertEquals(pixel(before, 0.05f, 0.5f), pixel(after, 0.05f, 0.5f));
    }

    @Test
    public void undoneOrCancelledStrokesLeaveThePhotoUnchanged() throws Exception {
        PhotoEditorActivity activity = editor("Undo");
        Bitmap before = preview(activity);
        BrushEditorFragment tool = openTool(activity, R.id.video_drweditor);
        // By the calls below, memory_ib acts as undo, ib_memory as redo and memory_tv as clear.
        View undo = activity.findViewById(R.id.memory_ib), redo = activity.findViewById(R.id.ib_memory), clear = activity.findViewById(R.id.memory_tv);
        // With no strokes yet, all three start disabled.
        assertFalse(undo.isEnabled() || redo.isEnabled() || clear.isEnabled());
        drag(tool, 0.1f, 0.5f, 0.9f, 0.5f);
        assertTrue(undo.isEnabled() && clear.isEnabled());
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled() || clear.isEnabled());
        assertTrue(redo.isEnabled());
        closeTool(activity, R.id.editor_apply);
        // An undone stroke contributes nothing, so applying reproduces the photo pixel for pixel.
        assertArrayEquals(pixels(before), pixels(preview(activity)));

        drag(openTool(activity, R.id.video_drweditor), 0.1f, 0.5f, 0.9f, 0.5f);
        // The second pass shows that cancelling throws away a stroke even though it was not
        // undone.
        closeTool(activity, R.id.editor_cancel);
        assertArrayEquals(pixels(before), pixels(preview(activity)));
    }

    @Test
    public void redoAfterClearBringsTheStrokesBackInTheOrderDrawn() throws Exception {
        PhotoEditorActivity activity = editor("Clear");
        Bitmap before = preview(activity);
        BrushEditorFragment tool = openTool(activity, R.id.video_drweditor);
        drag(tool, 0.1f, 0.5f, 0.9f, 0.5f);
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.ERASE.ordinal());
        // Erases the left half of the stroke, from 0.1 to 0.5.
        drag(tool, 0.1f, 0.5f, 0.5f, 0.5f);
        activity.findViewById(R.id.memory_tv).performClick();
        // Two redos after clear must restore the stroke and then the erase, in that order. Only
        // then is 0.25 the photo again while 0.75 still shows GRAY.
        activity.findViewById(R.id.ib_memory).performClick();
        activity.findViewById(R.id.ib_memory).performClick();
        closeTool(activity, R.id.editor_apply);

        Bitmap after = preview(activity);
        assertEquals(pixel(before, 0.25f, 0.5f), pixel(after, 0.25f, 0.5f));
        assertEquals(GRAY, pixel(after, 0.75f, 0.5f));
    }

    @Test
    public void theColourPickedOnTheWheelIsTheColourDrawn() throws Exception {
        PhotoEditorActivity activity = editor("Wheel");
        BrushEditorFragment tool = openTool(activity, R.id.video_drweditor);
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.COLOR.ordinal());
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Brightness is set to its maximum so that the picked colour is the pure hue.
        dialog.brightnessBar.setProgress(100);
        // The rim's right end is hue 0 at full saturation.
        View wheel = dialog.wheelView;
        // The touch lands on the last column at half the width in height, which treats the wheel
        // as square.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getWidth() / 2f, 0));
        dialog.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        drag(tool, 0.1f, 0.5f, 0.9f, 0.5f);
        closeTool(activity, R.id.editor_apply);
        // The chosen colour must reach the stroke drawn after the dialog closes.
        assertEquals(Color.RED, pixel(preview(activity), 0.5f, 0.5f));
    }

    @Test
    public void theMagicBrushStampsTheChosenTipAlongItsPath() throws Exception {
        PhotoEditorActivity activity = editor("Magic");
        Bitmap before = preview(activity);
        // This tool id opens the magic brush panel rather than the plain brush.
        BrushEditorFragment tool = openTool(activity, R.id.video_editordrw);
        // Position 1 in br_rv selects the second entry there.
        clickItem(tool, R.id.br_rv, 1);
        drag(tool, 0.1f, 0.5f, 0.9f, 0.5f);
        closeTool(activity, R.id.editor_apply);

        Bitmap after = preview(activity);
        for (float x = 0.15f; x < 0.9f; x += 0.1f) {
            // A tolerance is used because stamps from the chosen tip cover the path with its own
            // colours, which may not match exactly.
            assertNear(0xFFEC407A, pixel(after, x, 0.5f));
        }
        // Row 0.2 lies outside the stamped path and must keep its photo pixels.
        assertEquals(pixel(before, 0.5f, 0.2f), pixel(after, 0.5f, 0.2f));
    }

    @Test
    public void eraserSwatchOpacityAndKindShapeTheStrokes() throws Exception {
        PhotoEditorActivity activity = editor("Rules");
        Bitmap before = preview(activity);
        BrushEditorFragment tool = openTool(activity, R.id.video_drweditor);
        // Brush Tip and the eraser wait for a first brush stroke.
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.BRUSH_TIP.ordinal());
        // pageIndex still 0 shows that Brush Tip did not switch pages while there are no strokes.
        assertEquals(0, tool.pageIndex);
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.ERASE.ordinal());
        drag(tool, 0.1f, 0.3f, 0.9f, 0.3f);
        // Erasing with nothing drawn records no stroke.
        assertFalse(tool.brushView.hasStrokes());
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.BRUSH.ordinal());
        drag(tool, 0.1f, 0.3f, 0.9f, 0.3f);

        // Black swatch at opacity 0.55, then the second kind on page 1; cancel goes back to page 0.
        clickItem(tool, R.id.rvbr, ColorAdapter.ACTIONS.length + 2);
        ((SeekBar) tool.sizeViews[1].findViewById(R.id.story_editordsk)).setProgress(50);
        drag(tool, 0.1f, 0.7f, 0.9f, 0.7f);
        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.BRUSH_TIP.ordinal());
        // This chooses the second kind on page 1, which the cancel below discards.
        clickItem(tool, R.id.rv_br, 1);
        tool.requireView().findViewById(R.id.editor_cancel).performClick();
        assertEquals(0, tool.pageIndex);
        // This stroke at row 0.5 runs from 0.6 to 0.9, so 0.75 changes while 0.3 must not.
        drag(tool, 0.6f, 0.5f, 0.9f, 0.5f);

        clickItem(tool, R.id.rvbr, BrushEditorFragment.BrushAction.ERASE.ordinal());
        // The eraser now acts on the left half of the first brush stroke at row 0.3.
        drag(tool, 0.1f, 0.3f, 0.5f, 0.3f);
        closeTool(activity, R.id.editor_apply);

        Bitmap after = preview(activity);
        assertEquals(pixel(before, 0.25f, 0.3f), pixel(after, 0.25f, 0.3f));
        // Erasing ends at 0.5, so the GRAY stroke stays at 0.75.
        assertEquals(GRAY, pixel(after, 0.75f, 0.3f));
        int photo = pixel(before, 0.75f, 0.7f);
        // Black at opacity 0.55 keeps 45% of each channel, about 115/255. A channel of 200 becomes
        // 90.
        assertNear(Color.rgb(Color.red(photo) * 115 / 255, Color.green(photo) * 115 / 255, Color.blue(photo) * 115 / 255), pixel(after, 0.75f, 0.7f));
        assertNotEquals(pixel(before, 0.75f, 0.5f), pixel(after, 0.75f, 0.5f));
        assertEquals(pixel(before, 0.3f, 0.5f), pixel(after, 0.3f, 0.5f));
    }
}
