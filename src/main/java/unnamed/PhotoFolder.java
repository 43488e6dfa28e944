/*
 * Groups photos into albums by folder. A list keeps the albums in the order they were first met,
 * and a map finds an album by its folder; both hold the same album lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo albums found by a folder scan (see ThemeKind.loadedFolder): each album's photos, in the
 * order the albums were first met. An album is the folder its photos lie in.
 */
public class PhotoFolder {
    public final List<List<PhotoItem>> albums = new ArrayList<>();
    public final Map<String, List<PhotoItem>> byFolder = new HashMap<>();

    public void add(String folder, PhotoItem photo) {
        List<PhotoItem> album = byFolder.get(folder);
        // An album is created only for a photo being added to it, so no album is ever empty.
        if (album == null) {
            album = new ArrayList<>();
            byFolder.put(folder, album);
            albums.add(album);
        }
        album.add(photo);
    }
}
