/*
 * Saves a bitmap off the UI thread and reports back on it. The worker thread creates the target
 * folder if needed, writes a timestamp-named JPEG or PNG, asks the media scanner to index it and
 * stores the path in ThemeKind.savedPath. Then onSaved or onFailed runs through runOnUiThread, so
 * listeners may touch views.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /**
     * Writes the bitmap into a new file of the directory on a worker thread, makes it known to the
     * gallery, sets ThemeKind.savedPath, then calls the listener on the UI thread.
     */
    public static void save(final Activity activity, final Bitmap bitmap, final SaveDirectory directory, final Bitmap.CompressFormat format, final SaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = directory.getDirectory();
                    // isDirectory is checked first because mkdirs returns false for a folder that
                    // already exists.
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("Cannot create " + folder);
                    }
                    // Any format other than JPEG gets the .png extension.
                    String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
                    final File file = new File(folder, "IMG_" + System.currentTimeMillis() + extension);
                    // try-with-resources closes the stream even when compress fails, and a failure
                    // on close also ends in onFailed.
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(format, 95, out)) {
                            throw new IOException("Cannot write " + file);
                        }
                    }
                    // The scan runs asynchronously, so the file may not be indexed yet when
                    // onSaved runs.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
                    ThemeKind.savedPath = file.getPath();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaved(file.getPath(), Uri.fromFile(file));
                        }
                    });
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e);
                        }
                    });
                }
            }
        }).start();
    }
}
