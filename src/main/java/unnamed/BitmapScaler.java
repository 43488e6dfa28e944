/*
 * Proportional downscaling only: the smaller of the two ratios decides, and no bitmap is ever
 * enlarged.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapScaler {

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits into maxW x maxH. A bitmap that
     * fits already is returned itself.
     */
    public static Bitmap scale(Bitmap bitmap, int maxW, int maxH) {
        // Example: 3000x2000 into 1000x1000 gives min(0.333, 0.5), so 1000x667.
        float factor = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
        if (factor >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel for very thin images.
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
