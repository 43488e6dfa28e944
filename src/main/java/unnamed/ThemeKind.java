package unnamed;

import android.graphics.Bitmap;

/**
 * App-wide state shared between screens.
 */
public class ThemeKind {
    /** The albums found by the last folder scan, read by the album pickers. */
    public static PhotoFolder loadedFolder;
    /** The image the editor captured for its last save. */
    public static Bitmap editedBitmap;
    /** The file the editor saved last. */
    public static String savedPath;
}
