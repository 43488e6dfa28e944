/*
 * Drives the photo flow end to end under Robolectric. The main screen opens the picker, the picker
 * asks the system for several images, and the returned URIs become the list screen's grid. Tapping
 * a cell starts the editor for a result with that cell's position. Saving in the editor replaces
 * the list's stored path, so the cell redraws from the new file. The list's controller is kept so
 * it can be stopped while the editor saves and restarted afterwards, and the static imagePaths
 * list carries the edit between the two screens. A second test checks the cap on how many picked
 * photos go forward.
 */
package com.solsanex.birthdayvideomaker.tovideo.activity;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.MainActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.PvsSelectImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PhotoFolderAdapter;
import unnamed.SaveDirectory;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    @Test
    public void pickedPhotosAreListedAndATappedOneOpensInTheEditor() throws Exception {
        // The two photos differ in width, 40 against 90, so the editor's preview width later shows
        // which one it opened.
        File first = writePhoto("Camera", "a.jpg", 40, 30, ExifInterface.ORIENTATION_NORMAL);
        File second = writePhoto("Camera", "b.jpg", 90, 30, ExifInterface.ORIENTATION_NORMAL);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_pick_photos).performClick();
        Intent pickerScreen = shadowOf(main).getNextStartedActivity();
        // The picker is built from the intent the main screen fired, and its setup already issues
        // the content request that is read next.
        PvsSelectImageActivity picker = Robolectric.buildActivity(PvsSelectImageActivity.class, pickerScreen).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Two items in one ClipData mimic a multiple selection returned by the system picker.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(first));
        clip.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, result);

        Intent listScreen = shadowOf(picker).getNextStartedActivity();
        // The controller is kept so the list can be paused, stopped and restarted around the
        // editor's save.
        ActivityController<SelectImageActivity> listController = Robolectric.buildActivity(SelectImageActivity.class, listScreen).setup();
        SelectImageActivity list = listController.get();
        GridView grid = list.findViewById(R.id.select_grid);
        assertEquals(2, grid.getAdapter().getCount());
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(1, null, grid);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        // Position 1 must reach the editor unchanged as its photo_position extra.
        grid.performItemClick(thumbnail, 1, 1);
        Intent editorScreen = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(1, editorScreen.getIntExtra("photo_position", -1));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorScreen).setup().get();
        // The editor loads its bitmap asynchronously, so the preview is only read once
        // originalBitmap is set.
        waitFor(() -> editor.originalBitmap != null);
        Bitmap shown = preview(editor);
        // The second photo: 90 px wide, its left half red.
        assertEquals(90, shown.getWidth());
        assertTrue(Color.red(shown.getPixel(10, 10)) > Color.blue(shown.getPixel(10, 10)));

        // Saved, the edited file takes the photo's place; back in front, the list's cell shows it.
        listController.pause().stop();
        editor.findViewById(R.id.nav_done).performClick();
        waitFor(editor::isFinishing);
        // Restarting brings the list back in front, which is when the cell is expected to pick up
        // the edited path.
        listController.restart().start().resume();
        waitFor(() -> true);
        String edited = SelectImageActivity.imagePaths.get(1);
        // The replacement path points into the app's pictures directory, not the camera folder the
        // photo came from.
        assertEquals(SaveDirectory.PICTURESAPPDIR.getDirectory(), new File(edited).getParentFile());
        Bitmap cell = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
        // The cell must equal a fresh thumbnail decode of the edited file at the adapter's size,
        // which shows it was reloaded rather than kept from the first bind.
        assertTrue(cell.sameAs(PhotoFolderAdapter.decodeThumbnail(list, edited, list.adapter.size)));
    }

    @Test
    public void atMostTheSelectionLimitIsKept() {
        PvsSelectImageActivity picker = Robolectric.buildActivity(PvsSelectImageActivity.class).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Items 0 to 100 make 101 URIs, and the picker is expected to forward just 100 of them in
        // the "uris" extra.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(new File("/photos/0.jpg")));
        for (int i = 1; i <= 100; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File("/photos/" + i + ".jpg"))));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, result);

        assertEquals(100, shadowOf(picker).getNextStartedActivity().getStringArrayListExtra("uris").size());
    }
}
