/*
 * Parses two font XML resources with FontFamilyParser and checks the result type of each. A family
 * listing font files yields FontFamilyFonts, with each file's weight, italic flag, variation
 * settings and collection index. A provider family yields FontProviderResult, with a FontRequest,
 * a fetch strategy and a timeout.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import androidx.core.provider.FontRequest;

import com.solsanex.birthdayvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontFamilyParserTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void aLocalFamilyGivesItsFontsAppAttributesFirst() throws Exception {
        // The cast checks that a local family parses to FontFamilyFonts, and the files are
        // expected in their XML order.
        FontFamilyParser.FontFile[] fonts = ((FontFamilyParser.FontFamilyFonts)
                FontFamilyParser.parse(resources.getXml(R.font.lib_family), resources)).getFonts();
        assertEquals(2, fonts.length);
        assertEquals(300, fonts[0].getWeight());
        assertFalse(fonts[0].isItalic());
        assertEquals("'wdth' 80", fonts[0].getVariationSettings());
        assertEquals(700, fonts[1].getWeight());
        assertTrue(fonts[1].isItalic());
        assertEquals(2, fonts[1].getTtcIndex());
    }

    @Test
    public void aProviderFamilyGivesItsRequest() throws Exception {
        FontFamilyParser.FontProviderResult result = (FontFamilyParser.FontProviderResult)
                FontFamilyParser.parse(resources.getXml(R.font.lib_provider), resources);
        FontRequest request = result.getProvider();
        assertEquals("lib.fonts.provider", request.getProviderAuthority());
        assertEquals("lib.fonts", request.getProviderPackage());
        assertEquals("name=Serif&weight=700", request.getQuery());
        // Certificates come back as a list of lists of byte arrays, and the first array of the
        // first set is compared.
        assertArrayEquals(new byte[]{1, 2, 3}, request.getCertificates().get(0).get(0));
        assertEquals(0, result.getFetchStrategy());
        assertEquals(2000, result.getTimeout());
    }
}
