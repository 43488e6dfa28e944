/*
 * Gives callers a file path for an image URI, trying the cheapest source first: a file URI's own
 * path, then the provider's _data column, then a byte copy into the cache directory.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image URI into a readable file path.
 */
public class MediaPathResolver {
    public final Context context;

    public MediaPathResolver(Context context) {
        this.context = context;
    }

    /**
     * A file URI's own path; else the media row's file when it can be read; else a copy of the
     * image in the app's cache. Null when the image cannot be read.
     */
    public String resolve(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file URI already names a path, so no provider is asked.
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path the app cannot read is passed over in favour of the copy.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column refuse the query; the copy below still works.
        }
        File folder = new File(context.getCacheDir(), "picked");
        // The name comes from the URI's hash, so the same URI always writes the same cache file
        // and a repeated pick overwrites it.
        File file = new File(folder, "IMG_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The folder is made only once the stream has opened; if either step fails, the result
            // is null.
            if (in == null || (!folder.isDirectory() && !folder.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
