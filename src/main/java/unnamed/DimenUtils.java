/*
 * Converts between dp and pixels: dpToPx delegates with its arguments reordered, and pxToDp
 * multiplies by 160 and divides by the display's densityDpi.
 */
package unnamed;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return ViewUtils.dpToPx(dp, context);
    }

    public static int pxToDp(Context context, float px) {
        // The reverse of dpToPx: 15 px at 480 dpi gives 5 dp.
        return Math.round(px * 160.0f / context.getResources().getDisplayMetrics().densityDpi);
    }
}
