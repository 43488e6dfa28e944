/*
 * Decoding and in-memory bitmap work. load reads a file in two passes, bounds first and then
 * pixels at a power-of-two sample size, and can rotate the result upright through BitmapUtils;
 * loadScaled builds on load to reach an exact size. The static helpers always return new bitmaps:
 * blur runs separable box passes through blurRows, fillBackground flattens transparency onto a
 * colour, and applyMask cuts one bitmap by another's alpha.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;

/**
 * Decodes photos and resources, and the bitmap operations around them (scale, blur, mask).
 */
public class BitmapLoader {
    public final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Decodes the file subsampled by a power of two, so that it stays at least maxW x maxH. With
     * orient it is also turned upright by its EXIF orientation.
     */
    public Bitmap load(String path, int maxW, int maxH, boolean orient) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This decode only reads the size into outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 file wanted at 1000x700 samples by 4 (1000x750), since 8 would give
        // 500x375, below the minimum.
        options.inSampleSize = BitmapUtils.calculateSampleSize(options.outWidth, options.outHeight, maxW, maxH);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null rather than throwing for a missing or undecodable file, so that
        // case becomes an IOException here.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        if (!orient) {
            return bitmap;
        }
        Bitmap oriented = BitmapUtils.orientBitmap(bitmap, path);
        // The source is recycled only when orienting made a new bitmap; when no turn was needed
        // both are the same object and must stay alive.
        if (oriented != bitmap) {
            bitmap.recycle();
        }
        return oriented;
    }

    /**
     * The upright photo at width x height; a height of -1 keeps the aspect ratio.
     */
    public Bitmap loadScaled(String path, int width, int height) throws IOException {
        // With height -1, only the width limits the subsampling, since a negative request is
        // always met.
        Bitmap bitmap = load(path, width, height, true);
        if (height < 0) {
            // Example: a decoded 1200x900 bitmap asked for width 600 gets height 450; Math.max
            // keeps at least one row.
            height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        }
        // createScaledBitmap can return the same bitmap when the size already matches, hence the
        // identity check before recycling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A blurred copy: three box blurs in each direction, close to a Gaussian of the given radius.
     */
    public static Bitmap blur(Bitmap bitmap, int radiusPx) {
        // Each pass uses a window of 2*box+1 pixels, with box at 40% of the radius and at least 1;
        // radius 10 gives box 4, a 9-pixel window.
        int box = Math.max(1, Math.round(radiusPx * 0.4f));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // Each blurRows call transposes its output, so after the second call of a pass the
            // pixels are back in pixels in w x h order, ready for the next pass and for setPixels.
            blurRows(pixels, turned, w, h, box);
            blurRows(turned, pixels, h, w, box);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel of the w x h image src with its box neighbours on its row, and writes the
     * result turned (as an h x w image) into dst, so two calls blur both directions.
     */
    public static void blurRows(int[] src, int[] dst, int w, int h, int box) {
        // Keeps a running sum over div pixels. The first loop primes it for x = 0, counting
        // positions before the row start as the first pixel. Each step then drops the pixel
        // leaving on the left and adds the one entering on the right, clamped to the last pixel.
        int div = box * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -box; i <= box; i++) {
                int c = src[row + Math.min(Math.max(i, 0), w - 1)];
                // Channels are summed separately; the unsigned shift keeps alpha from reading as
                // negative.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                // Writing at index x*h+y puts the pixel in column y of row x of an h-wide image,
                // which is the transpose.
                dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[row + Math.max(x - box, 0)];
                int in = src[row + Math.min(x + box + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    /**
     * Scales down so that the longer side is at most maxSide.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxSide) {
        return BitmapScaler.scale(bitmap, maxSide, maxSide);
    }

    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        return BitmapScaler.scale(bitmap, maxSide, maxSide);
    }

    /**
     * An opaque copy with color behind the transparent parts.
     */
    public static Bitmap fillBackground(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        // A null paint draws the bitmap unscaled, at its own size, over the fill.
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * A copy of src that keeps it only where the mask (stretched to src's size) is opaque.
     */
    public static Bitmap applyMask(Bitmap src, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the drawn pixels scaled by the mask's alpha, so only the mask's
        // transparency matters, not its colours.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The null source rect takes the whole mask, the destination rect stretches it to src's
        // size, and bitmap filtering smooths the stretch.
        canvas.drawBitmap(mask, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
        return result;
    }
}
