/*
 * Tests the editor screen as a whole: a photo is shown turned by its EXIF tag and scaled to at
 * most 640 pixels; saving writes a JPEG into SaveDirectory.PICTURESAPPDIR that replaces the photo
 * in SelectImageActivity's list; a save that cannot write shows a toast and stays; and Back ends
 * with RESULT_CANCELED carrying the photo's position. Each test launches through EditorTestKit, so
 * the editor always starts from SelectImageActivity's Intent.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.preview;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.GridView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.activity.SelectImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SaveDirectory;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    @Test
    public void showsThePhotoUprightAndAtMost640PixelsBig() throws Exception {
        // ROTATE_90 turns the 1000 x 500 photo to 500 x 1000; scaling the long side to 640 (factor
        // 0.64) gives the 320 x 640 checked below.
        File photo = writePhoto("Camera", "wide.jpg", 1000, 500, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap shown = preview(launchEditor(0, photo));

        assertEquals(320, shown.getWidth());
        assertEquals(640, shown.getHeight());
        // Turned clockwise: the photo's left half is now on top.
        assertTrue(Color.red(shown.getPixel(160, 100)) > Color.blue(shown.getPixel(160, 100)));
        assertTrue(Color.red(shown.getPixel(160, 540)) < Color.blue(shown.getPixel(160, 540)));
    }

    @Test
    public void doneSavesAJpegThatReplacesThePhotoInTheList() throws Exception {
        File first = writePhoto("Camera", "a.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);
        File second = writePhoto("Camera", "b.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);

        PhotoEditorActivity activity = launchEditor(1, first, second);
        // R.id.act_tv_nav is clicked here and R.id.nav_done in the other save tests; either starts
        // the save.
        activity.findViewById(R.id.act_tv_nav).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Image Save Successfully...", ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), list.getComponent().getClassName());
        // SelectImageActivity.imagePaths is static, so the editor's change is visible after it
        // finishes: index 0 keeps the first photo and index 1 becomes the saved file.
        assertEquals(first.getPath(), SelectImageActivity.imagePaths.get(0));
        File replaced = new File(SelectImageActivity.imagePaths.get(1));
        assertEquals(SaveDirectory.PICTURESAPPDIR.getDirectory(), replaced.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header matters: outMimeType is filled in from the file, which must be a JPEG.
        BitmapFactory.decodeFile(replaced.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The list screen is rebuilt from the Intent the editor started, to check its grid still
        // has two photos with the saved one at position 1.
        SelectImageActivity shown = Robolectric.buildActivity(SelectImageActivity.class, list).setup().get();
        GridView grid = shown.findViewById(R.id.select_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(replaced.getPath(), grid.getAdapter().getItem(1));
    }

    @Test
    public void aSaveThatFailsSaysSoAndStaysInTheEditor() throws Exception {
        File photo = writePhoto("Camera", "a.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);
        // A file stands where the save folder would be made.
        File folder = SaveDirectory.PICTURESAPPDIR.getDirectory();
        folder.getParentFile().mkdirs();
        // The assertion makes sure a plain file, not a folder, now occupies that path before the
        // editor tries to save.
        assertTrue(folder.createNewFile());

        PhotoEditorActivity activity = launchEditor(0, photo);
        activity.findViewById(R.id.nav_done).performClick();
        // Any toast ends the wait; its text is checked next.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backCancelsWithThePhotoPosition() throws Exception {
        File photo = writePhoto("Camera", "a.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL);
        // The same file is passed twice, so only the position tells the two apart and Back must
        // report 1, the tapped one.
        PhotoEditorActivity activity = launchEditor(1, photo, photo);

        // No waitFor follows: the result and finishing are checked straight after Back.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("photo_position", -1));
    }
}
