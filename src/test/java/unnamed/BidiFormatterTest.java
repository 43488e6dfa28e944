/*
 * Checks the direction heuristics on BidiFormatter. The first strong character decides, digits and
 * punctuation fall back to the heuristic's default, fixed heuristics ignore the text, and the
 * locale heuristic follows the default locale. The two numeric arguments are a start and a count.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {

    private static boolean rtl(DirectionHeuristic heuristic, String text) {
        return heuristic.isRtl(text, 0, text.length());
    }

    @Test
    public void theFirstStrongCharacterDecidesAndNeutralTextTakesTheDefault() {
        assertFalse(rtl(BidiFormatter.DEFAULT_LTR, "1. abc \u05d0"));
        assertTrue(rtl(BidiFormatter.DEFAULT_LTR, "1. \u05d0 abc"));
        assertFalse(rtl(BidiFormatter.DEFAULT_LTR, "12, 3!"));
        assertTrue(rtl(BidiFormatter.DEFAULT_RTL, "12, 3!"));
        // Start 4 with count 1 covers only the escaped character at index 4, so the leading "abc"
        // is never seen.
        assertTrue(BidiFormatter.DEFAULT_LTR.isRtl("abc \u05d0", 4, 1));
        assertTrue(rtl(BidiFormatter.RTL, "abc"));

        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("he"));
            assertTrue(rtl(BidiFormatter.LocaleDirectionality.INSTANCE, "abc"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRangeOutsideTheTextIsRejected() {
        // Start 3 plus count 3 reaches 6, past the length of 5.
        assertThrows(IllegalArgumentException.class, () -> BidiFormatter.DEFAULT_LTR.isRtl("abcde", 3, 3));
        assertThrows(IllegalArgumentException.class, () -> BidiFormatter.LTR.isRtl("abc", -1, 1));
        assertThrows(IllegalArgumentException.class, () -> BidiFormatter.LTR.isRtl(null, 0, 0));
    }
}
