package unnamed;

/**
 * The photo albums found by a folder scan (see ThemeKind.loadedFolder).
 */
public class PhotoFolder {
}
