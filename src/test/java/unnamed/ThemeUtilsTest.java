/*
 * Checks under Robolectric, with the AppCompat light theme, how ThemeUtils derives a disabled
 * colour from a theme attribute, for both a plain colour and a colour state list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void disabledColourComesFromTheStateListOrTheThemesDisabledAlpha() {
        // With disabledAlpha 0.26, 0.26 × 255 = 66.3, which gives the 0x42 alpha expected for
        // colorPrimary.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
        // colorPrimary is a plain colour (#f5f5f5): its alpha is scaled by disabledAlpha 0.26
        assertEquals(0x42f5f5f5, ThemeUtils.resolveDisabledColor(context, R.attr.colorPrimary));
        // textColorPrimary is a state list (#de000000 by default): its disabled entry is used
        assertEquals(0xde000000, ThemeUtils.resolveColorStateList(context, android.R.attr.textColorPrimary).getDefaultColor());
        // Scaling the default alpha 0xde (222) by 0.26 would give about 58 (0x3a), so the expected
        // 0x42 shows the state list's disabled entry is what gets returned.
        assertEquals(0x42000000, ThemeUtils.resolveDisabledColor(context, android.R.attr.textColorPrimary));
    }
}
