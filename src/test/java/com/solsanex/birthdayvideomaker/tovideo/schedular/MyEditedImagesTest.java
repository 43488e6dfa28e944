/*
 * Writes JPEG files straight into the app's pictures directory with chosen modification times. It
 * then checks that the edited-images list shows them newest first, by file name, and that tapping
 * a row opens the viewer on that file's URI. The viewer is built from the started intent to
 * confirm it decodes the same image.
 */
package com.solsanex.birthdayvideomaker.tovideo.schedular;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.tovideo.view.EditorPhotoViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SaveDirectory;

@RunWith(RobolectricTestRunner.class)
public class MyEditedImagesTest {

    /**
     * Writes an 8 by 6 JPEG, creating the directory if needed, and then sets the modification time
     * the list is expected to sort by.
     */
    private static File saveImage(String name, long modified) throws Exception {
        File dir = SaveDirectory.PICTURESAPPDIR.getDirectory();
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This is set after the stream closes, so the write cannot move the time again.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsSavedImagesNewestFirstAndOpensTheViewer() throws Exception {
        File older = saveImage("older.jpg", 1_000_000L);
        // 2,000,000 ms is later than 1,000,000 ms, so newer.jpg must come first.
        saveImage("newer.jpg", 2_000_000L);

        MyEditedImages activity = Robolectric.buildActivity(MyEditedImages.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the file's name, not its path.
        assertEquals("newer.jpg", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("older.jpg", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Position 1 is older.jpg in newest-first order, so its file URI is expected in the "uri"
        // extra.
        list.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(older).toString(), viewer.getStringExtra("uri"));

        EditorPhotoViewActivity view = Robolectric.buildActivity(EditorPhotoViewActivity.class, viewer).setup().get();
        ImageView image = (ImageView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        // A width of 8 matches the saved file, showing the viewer decoded the image from the
        // passed URI.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
