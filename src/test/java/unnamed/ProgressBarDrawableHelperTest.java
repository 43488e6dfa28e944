/*
 * Checks under Robolectric that ProgressBarDrawableHelper repeats AppCompat's star bitmaps along
 * the bar and clips the progress layer to the progress level. It passes the drawable in through
 * loadStyleAttributes, draws the bar's resulting progress drawable four stars wide at half
 * progress, and compares pixels at each star's centre.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;

import androidx.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarDrawableHelperTest {

    @Test
    public void bitmapLayersAreTiledAndTheProgressLayerIsClipped() {
        ProgressBar bar = new ProgressBar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light),
                null, android.R.attr.progressBarStyleHorizontal);
        ProgressBarDrawableHelper helper = new ProgressBarDrawableHelper(bar);
        // AppCompat's rating drawable: layers of star bitmaps, the top one with the progress id
        helper.loadStyleAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.progressDrawable, "@drawable/abc_ratingbar_material").build(), 0);
        bar.setMax(4);
        // Progress 2 of max 4 is half, so the progress layer should end after 2 * star pixels and
        // cover stars one and two.
        bar.setProgress(2);

        int star = helper.getTileBitmap().getWidth();
        Drawable drawable = bar.getProgressDrawable();
        // The bar is never laid out, so the bounds are set here to match the bitmap.
        drawable.setBounds(0, 0, 4 * star, star);
        Bitmap out = Bitmap.createBitmap(4 * star, star, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(out));

        int y = star / 2;
        int filled = out.getPixel(star / 2, y);
        int empty = out.getPixel(5 * star / 2, y);
        // Star one lies under the progress layer and star three does not, so differing colours
        // show the clip; the equal pairs below show the bitmap repeating on each side of it.
        assertNotEquals(filled, empty);
        assertEquals(filled, out.getPixel(3 * star / 2, y));
        assertEquals(empty, out.getPixel(7 * star / 2, y));
    }
}
