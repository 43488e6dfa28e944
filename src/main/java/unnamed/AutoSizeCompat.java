/*
 * Declares text auto-sizing from preset sizes, and flags whether the platform is API 27 or newer.
 */
package unnamed;

import android.os.Build;

public interface AutoSizeCompat {
    final static boolean hasAutoSize = Build.VERSION.SDK_INT >= 27;

    void setAutoSizeTextTypeUniformWithPresetSizes(final int[] presetSizes, final int unit) throws IllegalArgumentException;
}
