/*
 * Reads a photo file's EXIF rotation and applies it to decoded pixels and to rectangles.
 * orientBitmap and orientRect both consult getRotation, so each of their calls reads the file's
 * EXIF data again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF orientation helpers. A photo file may hold its pixels turned; its EXIF orientation tells by
 * how much they must turn clockwise to stand upright.
 */
public class BitmapUtils {

    /**
     * 0, 90, 180 or 270; 0 when the file has no orientation tag or cannot be read.
     */
    public static int getRotation(String path) {
        try {
            // Mirrored orientations, any other value and a missing tag all fall through to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Turns a bitmap decoded from the file upright. Returns the bitmap itself when no turn is needed.
     */
    public static Bitmap orientBitmap(Bitmap bitmap, String path) {
        int rotation = getRotation(path);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // The filter flag smooths the turned pixels; for 90 and 270 the result has width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps rect, given in the upright image of size bounds, into the file's own pixel frame.
     */
    public static Rect orientRect(Rect rect, Rect bounds, String path) {
        // w and h are the upright image's size, so in the 90 and 270 cases they serve as the
        // file's height and width. Example for 90: in a 400x300 upright image, the rect
        // (0,0,100,50) maps to (0,300,50,400) in the 300x400 file.
        int w = bounds.width();
        int h = bounds.height();
        switch (getRotation(path)) {
            case 90:
                return new Rect(rect.top, w - rect.right, rect.bottom, w - rect.left);
            case 180:
                return new Rect(w - rect.right, h - rect.bottom, w - rect.left, h - rect.top);
            case 270:
                return new Rect(h - rect.bottom, rect.left, h - rect.top, rect.right);
            default:
                return new Rect(rect);
        }
    }

    /**
     * The largest power-of-two subsampling that keeps the image at least reqW x reqH (a size of 0
     * or less leaves that side free).
     */
    public static int calculateSampleSize(int srcW, int srcH, int reqW, int reqH) {
        // Example: 4000x3000 toward 1000x1000 stops at 2, because 4 would leave only 750 rows.
        int sampleSize = 1;
        while (srcW / (sampleSize * 2) >= reqW && srcH / (sampleSize * 2) >= reqH) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
