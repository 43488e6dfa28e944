/*
 * Builds the album list from the media store's images on a background executor and publishes it.
 * start() runs scan() there, and the result callback stores the folder in ThemeKind.loadedFolder
 * before telling the listener, so a listener reading that field sees the new value. The static
 * instance is shared by the screens; getInstance returns null before init and after release.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Scans the media store's images into albums off the main thread. The album screens use one
 * instance (init, getInstance, release after its load); start() sets ThemeKind.loadedFolder and
 * then tells the listener, on the main thread.
 */
public class FolderScanner {
    /**
     * PhotoFolderAdapter queues its thumbnail decodes on this same executor, behind any scan.
     */
    public static final ThreadPoolExecutor EXECUTOR =
            ExecutorUtils.newSingleThreadExecutor("folder-scan", Process.THREAD_PRIORITY_BACKGROUND, 1000);
    public static FolderScanner instance;

    public final Context context;
    /**
     * Read when the scan ends, not when it starts, so a listener set after start() still hears the
     * result; with none set, the result is only stored.
     */
    public FolderLoadListener listener;

    public FolderScanner(Context context, AdConfig config) {
        // Keeps the application context, which outlives the screen that calls init.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, AdConfig config) {
        instance = new FolderScanner(context, config);
    }

    public static FolderScanner getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void setListener(FolderLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        ExecutorUtils.execute(EXECUTOR, new Callable<PhotoFolder>() {
            @Override
            public PhotoFolder call() {
                return scan();
            }
        }, new ResultCallback<PhotoFolder>() {
            @Override
            public void onResult(PhotoFolder folder) {
                ThemeKind.loadedFolder = folder;
                if (listener != null) {
                    listener.onLoaded(folder);
                }
            }
        });
    }

    /**
     * The images, newest first, grouped by folder; null when there are none (or the query fails).
     */
    public PhotoFolder scan() {
        // Column 0 is the file path and column 1 the album's display name, and the loop reads them
        // by index.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        PhotoFolder folder = new PhotoFolder();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Because rows come sorted by DATE_ADDED descending, each album's first photo is its
            // newest; a null cursor yields no albums and so a null result.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    // Photos are grouped by their parent directory, so two folders with the same
                    // display name stay separate albums.
                    folder.add(new File(path).getParent(), new PhotoItem(path, cursor.getString(1)));
                }
            }
        }
        return folder.albums.isEmpty() ? null : folder;
    }
}
