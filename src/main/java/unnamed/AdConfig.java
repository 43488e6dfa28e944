package unnamed;

/**
 * Options of the album scan (FolderScanner, LegacyAdLoader). The album screens set none: every
 * image row of the media store is scanned.
 */
public class AdConfig {
}
