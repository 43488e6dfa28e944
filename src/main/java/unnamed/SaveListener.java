/*
 * Success reports a path and a URI; failure reports the exception.
 */
package unnamed;

import android.net.Uri;

/**
 * Result of BitmapSaver.save, delivered on the UI thread.
 */
public interface SaveListener {
    void onSaved(String path, Uri uri);

    void onFailed(Exception e);
}
