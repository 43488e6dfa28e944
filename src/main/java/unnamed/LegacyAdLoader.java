/*
 * Adds nothing to FolderScanner; callers can construct a scanner directly instead of through init.
 */
package unnamed;

import android.content.Context;

/**
 * The album scan of FolderScanner as a plain instance, for the album screens' path on API 10 and
 * lower.
 */
public class LegacyAdLoader extends FolderScanner {

    public LegacyAdLoader(Context context, AdConfig config) {
        super(context, config);
    }
}
