/*
 * Names the folder where saved images go.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the editor saves its images.
 */
public enum SaveDirectory {
    // The app's own folder under the public Pictures directory.
    PICTURESAPPDIR;

    /**
     * Builds the File on each call; it does not create the directory.
     */
    public File getDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
    }
}
