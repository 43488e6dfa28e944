/*
 * Wraps BitmapLoader.blur with a float radius rounded to whole pixels; each call returns a new
 * bitmap and leaves the input untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur of a bitmap (BitmapLoader.blur). It runs in Java on the caller's thread, so
 * release has nothing to free.
 */
public class BlurHelper {

    public BlurHelper(Context context) {
    }

    public Bitmap blur(Bitmap bitmap, float radius) {
        return BitmapLoader.blur(bitmap, Math.round(radius));
    }

    public void release() {
    }
}
