/*
 * Sharpens a photo for the editor's sharpen tool. applyEffect passes the fragment's current amount
 * to the static apply, which reads every pixel into an array, convolves the red, green and blue
 * channels with a 3×3 cross, and writes the result into a new ARGB_8888 bitmap. Alpha is copied
 * from each centre pixel unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Sharpen tool: the amount (0 to 1) is how strong it is.
 */
public class SharpenFragment extends AmountFragment {
    public SharpenFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        return apply(bitmap, context, amount);
    }

    /**
     * Convolves with the kernel [0 -a 0; -a 1+4a -a; 0 -a 0] for amount a (edges repeat their
     * pixels). An amount of 0 returns the bitmap itself.
     */
    public static Bitmap apply(Bitmap bitmap, Context context, float amount) {
        // Zero and negative amounts return the input object itself rather than a copy, so the
        // caller may get back the bitmap it passed in.
        if (amount <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // Clamping the row and column indices makes border pixels count themselves as their
            // missing neighbours. A flat edge therefore stays unchanged, just as a flat interior
            // does.
            int up = Math.max(y - 1, 0) * w;
            int down = Math.min(y + 1, h - 1) * w;
            for (int x = 0; x < w; x++) {
                int center = src[row + x];
                int top = src[up + x];
                int bottom = src[down + x];
                int left = src[row + Math.max(x - 1, 0)];
                int right = src[row + Math.min(x + 1, w - 1)];
                // Only the three colour channels are convolved, so transparency keeps the centre
                // pixel's value.
                int color = center & 0xFF000000;
                // Shifts 0, 8 and 16 select the blue, green and red bytes of the packed ARGB int.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int neighbours = ((top >> shift) & 0xFF) + ((bottom >> shift) & 0xFF) + ((left >> shift) & 0xFF) + ((right >> shift) & 0xFF);
                    // Worked example with amount 0.5, a centre of 100 and four neighbours of 80:
                    // 100 × 3 − 0.5 × 320 = 140. Where all five pixels are equal, the result is
                    // the centre value again.
                    float value = ((center >> shift) & 0xFF) * (1 + 4 * amount) - amount * neighbours;
                    // Results can leave the 0 to 255 range and are clamped. With amount 1, a
                    // centre of 200 and black neighbours, 1000 becomes 255.
                    color |= Math.min(255, Math.max(0, Math.round(value))) << shift;
                }
                dst[row + x] = color;
            }
        }
        // The output is always a fresh ARGB_8888 bitmap, whatever the input's config.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(dst, 0, w, 0, 0, w, h);
        return result;
    }
}
