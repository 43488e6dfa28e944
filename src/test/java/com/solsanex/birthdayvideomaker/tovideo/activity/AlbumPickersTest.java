/*
 * Tests the album pickers started from MainActivity: ThemeTabActivity for many photos and
 * EditorSelectImageActivity for one. MediaStoreProvider, registered under the "media" authority,
 * answers the pickers' image queries with rows that photo adds for files it writes, so album names
 * and counts come from known files. The tests list albums, open one in the grid hosted in
 * R.id.act_fl, pick and remove photos, and follow the Intents started onward to
 * SelectImageActivity, PhotoEditorActivity and EditorPhotoViewActivity. rows is static and shared
 * by every test, so each begins by clearing it.
 */
package com.solsanex.birthdayvideomaker.tovideo.activity;

import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.launchEditor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.waitFor;
import static com.solsanex.birthdayvideomaker.esc.dragtextview.EditorTestKit.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.MainActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.PvsSelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.object.EditorPhotoSelectedVw;
import com.solsanex.birthdayvideomaker.tovideo.utils.PreferenceManager;
import com.solsanex.birthdayvideomaker.tovideo.view.EditorPhotoViewActivity;
import com.solsanex.birthdayvideomaker.video.sticker.EditorSelectImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SaveDirectory;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickersTest {

    /** The host's media store: answers image queries from the rows a test gives (path, album). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row is {path, album}; the list is static so rows added before the provider is built
         * reach its queries.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, so projection must not be null; only
            // "_data" and "bucket_display_name" get values, and selection, args and order are
            // ignored, so every query returns every row in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = "_data".equals(projection[i]) ? row[0]
                            : "bucket_display_name".equals(projection[i]) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File photo(String album, String name, int width) throws Exception {
        // Every photo is 30 high and the width is the caller's, so a later check of the loaded
        // width tells which photo was picked.
        File file = writePhoto(album, name, width, 30, ExifInterface.ORIENTATION_NORMAL);
        MediaStoreProvider.rows.add(new String[]{file.getPath(), album});
        return file;
    }

    /** Opens a picker from the main screen's button once its albums are listed. */
    static <T extends Activity> T openPicker(int button, Class<T> picker) {
        // "media" is MediaStore's authority, so the pickers' queries on MediaStore reach this
        // provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(picker, intent).setup().get();
        // The wait also ends on a toast, since with no photos the picker toasts and sets no
        // adapter, as noPhotosSaysSo shows.
        waitFor(() -> ((ListView) activity.findViewById(R.id.editor_listview)).getAdapter() != null
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.editor_listview);
        // A fresh view is built on every call, so a test holding one keeps that view while it
        // loads.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void tapAlbum(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.editor_listview)).performItemClick(row(activity, position), position, position);
        // waitFor(() -> true) turns the looper once for 20 ms, long enough for the grid to appear
        // after the click.
        waitFor(() -> true);
    }

    static GridView grid(Activity activity) {
        // The grid is the first child of R.id.act_fl and must be a GridView.
        return (GridView) ((ViewGroup) activity.findViewById(R.id.act_fl)).getChildAt(0);
    }

    static void tapPhoto(Activity activity, int position) {
        GridView grid = grid(activity);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void manyPhotosPickerListsAlbumsOpensOneAndHandsTheChoiceToTheSelectionScreen() throws Exception {
        MediaStoreProvider.rows.clear();
        File beach = photo("Beach", "b1.jpg", 40);
        photo("Beach", "b2.jpg", 50);
        File city = photo("City", "c1.jpg", 60);
        ThemeTabActivity picker = openPicker(R.id.main_album_photos, ThemeTabActivity.class);

        ListView list = picker.findViewById(R.id.editor_listview);
        // Two albums from three rows: Beach with 2 photos, City with 1, listed in that order.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(picker, 0);
        assertEquals("Beach", text(first, R.id.folder_name));
        assertEquals("2", text(first, R.id.folder_count));
        assertEquals("City", text(row(picker, 1), R.id.folder_name));
        assertEquals("1", text(row(picker, 1), R.id.folder_count));
        // The album's newest photo arrives as its thumbnail.
        waitFor(() -> ((ImageView) first.findViewById(R.id.folder_thumb)).getDrawable() != null);
        // The counter reads chosen over the limit, 9 for this picker.
        assertEquals("0/9", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));

        tapAlbum(picker, 0);
        assertEquals("Beach", text(picker.getWindow().getDecorView(), R.id.nav_headtv));
        assertEquals(2, grid(picker).getAdapter().getCount());
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        assertEquals("2/9", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));
        // Tapping a photo in the strip takes it out.
        EditorPhotoSelectedVw strip = picker.findViewById(R.id.editor_selectvw);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        // One choice remains, and it is the Beach photo the Intent below carries.
        assertEquals("1/9", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));

        // The system's back closes the grid as the header's does.
        picker.onBackPressed();
        waitFor(() -> true);
        assertFalse(picker.isFinishing());
        // The grid fragment is hidden, not removed, so tapping an album later shows it again.
        assertTrue(picker.folderFragment.isHidden());
        assertEquals(View.VISIBLE, list.getVisibility());
        tapAlbum(picker, 0);

        // Back closes the grid; another album reuses it.
        click(picker, R.id.nav_bckiv);
        assertTrue(picker.folderFragment.isHidden());
        assertEquals("Albums", text(picker.getWindow().getDecorView(), R.id.nav_headtv));
        tapAlbum(picker, 1);
        assertFalse(picker.folderFragment.isHidden());
        assertEquals(1, grid(picker).getAdapter().getCount());
        tapPhoto(picker, 0);
        // The City photo joins the Beach photo still chosen, 2 of 9.
        assertEquals("2/9", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));

        click(picker, R.id.editor_actnext);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        // The chosen paths arrive as the "uris" extra in the order they were chosen.
        assertEquals(Arrays.asList(beach.getPath(), city.getPath()), next.getStringArrayListExtra("uris"));

        // The grid is showing, so the first Back only hides it and the second finishes the picker.
        click(picker, R.id.nav_bckiv);
        assertFalse(picker.isFinishing());
        click(picker, R.id.nav_bckiv);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void onePhotoPickerKeepsOneAndOpensItInTheEditorWhoseSaveShowsTheViewer() throws Exception {
        MediaStoreProvider.rows.clear();
        File beach = photo("Beach", "b1.jpg", 40);
        photo("Beach", "b2.jpg", 50);
        EditorSelectImageActivity picker = openPicker(R.id.main_edit_photo, EditorSelectImageActivity.class);
        assertEquals("0/1", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));

        // Next with nothing chosen stays.
        click(picker, R.id.editor_actnext);
        // Next with nothing chosen starts nothing.
        assertNull(shadowOf(picker).getNextStartedActivity());
        tapAlbum(picker, 0);
        tapPhoto(picker, 1);
        tapPhoto(picker, 0);
        // Only one photo stays chosen in this picker; the width check below shows it is the
        // 50-wide b2.
        assertEquals("1/1", text(picker.getWindow().getDecorView(), R.id.act_frame_tv));

        // The flag is cleared first, so the assertion after Next proves the picker sets it.
        PreferenceManager.openViewerAfterSave = false;
        click(picker, R.id.editor_actnext);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.openViewerAfterSave);
        // PvsSelectImageActivity.imageItems is static and must hold exactly the one choice.
        assertEquals(1, PvsSelectImageActivity.imageItems.size());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, next).setup().get();
        waitFor(() -> editor.originalBitmap != null);
        // 50 is b2's width, far below 640, so the photo is shown unscaled.
        assertEquals(50, editor.originalBitmap.getWidth());

        // Left with Back, the editor keeps the flag; a photo of the selection list still goes back
        // to the list when saved.
        editor.onBackPressed();
        PhotoEditorActivity fromList = launchEditor(0, beach);
        fromList.findViewById(R.id.nav_done).performClick();
        waitFor(fromList::isFinishing);
        // The editor started from SelectImageActivity's Intent goes back to that list although
        // openViewerAfterSave is still true.
        assertEquals(SelectImageActivity.class.getName(), shadowOf(fromList).getNextStartedActivity().getComponent().getClassName());

        click(picker, R.id.editor_actnext);
        PhotoEditorActivity again = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        waitFor(() -> again.originalBitmap != null && again.progressDialog == null);
        again.findViewById(R.id.nav_done).performClick();
        // This save opens the viewer rather than the list; peekNextStartedActivity leaves the
        // Intent in place, so getNextStartedActivity can take it after.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(EditorPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's "uri" extra is parsed as a Uri, and the file it names must sit directly in
        // PICTURESAPPDIR.
        assertEquals(SaveDirectory.PICTURESAPPDIR.getDirectory(), new File(Uri.parse(viewer.getStringExtra("uri")).getPath()).getParentFile());
    }

    @Test
    public void noPhotosSaysSo() {
        MediaStoreProvider.rows.clear();
        EditorSelectImageActivity picker = openPicker(R.id.main_edit_photo, EditorSelectImageActivity.class);
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
        // With no rows, the picker's listView never gets an adapter.
        assertNull(picker.listView.getAdapter());
    }
}
