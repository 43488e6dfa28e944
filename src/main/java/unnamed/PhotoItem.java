/*
 * Holds a photo's path and album name plus per-photo editing state that the tools read and write.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One photo chosen for editing. bitmap is the editor's working copy (set when the editor opens it);
 * the brush data and perspective keep those tools' settings while the app runs.
 */
public class PhotoItem {
    public String path;
    /**
     * The media store's album display name, set by the scan.
     */
    public String folderName;
    public Bitmap bitmap;
    public BrushData drawData;
    public BrushData magicBrushData;
    public Point2F perspective;

    public PhotoItem(String path, String folderName) {
        this.path = path;
        this.folderName = folderName;
    }
}
