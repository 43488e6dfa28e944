/*
 * Builds the scenes the editor tests share and reads back what they show. writePhoto writes a
 * two-coloured JPEG whose halves reveal how the editor turned or cropped it. tapPhoto runs
 * SelectImageActivity over those paths and captures the Intent its grid click starts, and
 * launchEditor starts PhotoEditorActivity from that Intent. openTool, closeTool and
 * waitForClosedTool drive the panel fragment held in R.id.video_fleditor, and every wait goes
 * through waitFor, which turns the main looper until background loads, dialogs and animations
 * settle. preview and snapshot turn the result into pixels for assertions.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.activity.SelectImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import unnamed.BaseEditorFragment;

/**
 * Shared set-up of the editor tests: writing photos, launching the editor on one, opening and
 * closing tool panels, reading the preview's pixels.
 */
public final class EditorTestKit {
    /**
     * LEFT is high in red and low in blue, and RIGHT the reverse (200/40 against 40/200), so a
     * test can tell the halves apart by comparing those two channels even after JPEG shifts the
     * exact values.
     */
    public static final int LEFT = Color.rgb(200, 60, 40);
    public static final int RIGHT = Color.rgb(40, 80, 200);

    /**
     * Writes a w x h JPEG, its left half LEFT and its right half RIGHT, as DCIM/folder/name on
     * external storage, with the given EXIF orientation (ExifInterface.ORIENTATION_*).
     */
    public static File writePhoto(String folder, String name, int w, int h, int orientation) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole bitmap is painted RIGHT, then clipRect limits the second fill to x below w /
        // 2, so for w = 120 columns 0 to 59 are LEFT and 60 to 119 RIGHT.
        canvas.drawColor(RIGHT);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(LEFT);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added only after the stream is closed, because ExifInterface
        // edits the finished file on disk; without saveAttributes the tag would not reach the
        // file.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Shows the photos in SelectImageActivity and taps the one at position. */
    public static Intent tapPhoto(int position, File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        // The paths go in argument order, so position counts from the first File passed.
        Intent intent = new Intent().putStringArrayListExtra("uris", paths);
        SelectImageActivity list = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        GridView grid = list.findViewById(R.id.select_grid);
        // The row view comes straight from the adapter, so the click works whether or not the grid
        // has laid out that position; the id passed is the position as well.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The editor is started for a result; if no such start happened this returns null and
        // reading .intent throws a NullPointerException.
        Intent editor = shadowOf(list).getNextStartedActivityForResult().intent;
        // Robolectric also lists it among the plain starts, where a test would take it for the editor's next screen.
        shadowOf(list).clearNextStartedActivities();
        return editor;
    }

    /** Launches the editor SelectImageActivity starts for the photo at position, once it shows it. */
    public static PhotoEditorActivity launchEditor(int position, File... photos) {
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, tapPhoto(position, photos)).setup().get();
        // The editor counts as ready only once originalBitmap and imageRect are set and
        // progressDialog is cleared; reading preview earlier can find an empty or stale view.
        waitFor(() -> activity.originalBitmap != null && activity.progressDialog == null && activity.imageRect != null);
        return activity;
    }

    /** Clicks a tool button; returns the tool's panel once it has opened. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseEditorFragment> T openTool(PhotoEditorActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        View panel = activity.findViewById(R.id.video_fleditor);
        // Waiting for alpha 1 lets the panel's opening animation finish, so a snapshot sees it
        // fully drawn.
        waitFor(() -> tool(activity) != null && panel.getAlpha() == 1 && activity.progressDialog == null);
        // The cast is unchecked: a T that does not match the opened fragment fails with
        // ClassCastException at the caller's assignment.
        return (T) tool(activity);
    }

    /**
     * A null result means no panel is open, which is what waitForClosedTool waits for.
     */
    public static BaseEditorFragment tool(PhotoEditorActivity activity) {
        return (BaseEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.video_fleditor);
    }

    /** Clicks a view of the open panel (e.g. R.id.editor_apply, R.id.editor_cancel); returns once the panel is closed. */
    public static void closeTool(PhotoEditorActivity activity, int viewId) {
        // requireView throws IllegalStateException when no tool is open, so closeTool must follow
        // openTool.
        tool(activity).requireView().findViewById(viewId).performClick();
        waitForClosedTool(activity);
    }

    /**
     * Used on its own when a panel closes by other means than a click in it, such as Back.
     */
    public static void waitForClosedTool(PhotoEditorActivity activity) {
        waitFor(() -> tool(activity) == null && activity.progressDialog == null);
    }

    /** The editor's preview (currentBitmap as shown). */
    public static Bitmap preview(PhotoEditorActivity activity) {
        // Throws ClassCastException or NullPointerException if the image view holds something
        // other than a BitmapDrawable, or nothing.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.videoiv_editor)).getDrawable()).getBitmap();
    }

    /** What the view draws. */
    public static Bitmap snapshot(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the main looper (and its clock, for animations) until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, while each idleFor moves the looper's own clock 20
        // ms, so animations run far faster than real time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after an idle, so even an always-true condition runs
            // the looper once; waitFor(() -> true) is used that way to flush pending work.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep gives background threads, which the looper does not drive,
                // time to progress before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
