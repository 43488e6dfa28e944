/*
 * FolderScanner.start calls onLoaded with the same value it stored, null included.
 */
package unnamed;

/**
 * Hears, on the main thread, that an album scan has ended. ThemeKind.loadedFolder already holds the
 * albums found (null when there are none).
 */
public interface FolderLoadListener {
    void onLoaded(PhotoFolder photoFolder);
}
