/*
 * Builds a 100 by 100 bitmap, black left of x = 50 and white right of it, and runs applyFocusBlur
 * with several parameter arrays. The first entry picks the mode, the next four are fractional
 * focus coordinates and the last is an angle in degrees. Mode 0 returns the input itself, while
 * the other modes return a bitmap that is sharp inside the focus and blurred outside.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurFocusFragmentTest {

    /** Whether the black/white edge at x = 50 is still sharp on row y. */
    private static boolean sharp(Bitmap bitmap, int y) {
        return bitmap.getPixel(47, y) == Color.BLACK && bitmap.getPixel(52, y) == Color.WHITE;
    }

    @Test
    public void theEdgeStaysSharpInsideTheFocusAndIsBlurredOutside() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        // Mode 0 is expected to hand back the very same bitmap.
        assertSame(bitmap, BlurFocusFragment.applyFocusBlur(bitmap, context, new String[]{"0", "0.25", "0.25", "0.75", "0.75", "0"}));

        // Radial: a circle in the middle.
        Bitmap radial = BlurFocusFragment.applyFocusBlur(bitmap, context, new String[]{"1", "0.25", "0.25", "0.75", "0.75", "0"});
        assertTrue(sharp(radial, 50));
        assertFalse(sharp(radial, 5));

        // Linear: a band across the middle, then turned upright along the edge.
        Bitmap linear = BlurFocusFragment.applyFocusBlur(bitmap, context, new String[]{"2", "0", "0.4", "1", "0.6", "0"});
        assertTrue(sharp(linear, 50));
        assertFalse(sharp(linear, 20));
        // Turned by 90 degrees, the band from 0.4 to 0.6 runs upright over x 40 to 60 and covers
        // the edge on every row, so row 20 now stays sharp.
        Bitmap turned = BlurFocusFragment.applyFocusBlur(bitmap, context, new String[]{"2", "0", "0.4", "1", "0.6", "90"});
        assertTrue(sharp(turned, 20));
        // The source still holds black at (47, 5), so the blurs worked on copies.
        assertEquals(Color.BLACK, bitmap.getPixel(47, 5));
    }
}
