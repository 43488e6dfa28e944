/*
 * Checks that ObjectKey compares and hashes by the wrapped object's equals and is never equal to
 * the bare object. It also checks that the key feeds the object's text into a disk cache digest as
 * UTF-8.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ObjectKeyTest {

    @Test
    public void keysMatchByObjectAndDigestItsText() throws Exception {
        assertEquals(new ObjectKey("a/\u00fc"), new ObjectKey("a/\u00fc"));
        assertEquals(new ObjectKey("a/\u00fc").hashCode(), new ObjectKey("a/\u00fc").hashCode());
        assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
        assertNotEquals(new ObjectKey("a"), "a");

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // A StringBuilder is wrapped to show that the digest takes its toString text, which must
        // match the digest of the same string's UTF-8 bytes.
        new ObjectKey(new StringBuilder("a/\u00fc")).updateDiskCacheKey(digest);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("a/\u00fc".getBytes(StandardCharsets.UTF_8)), digest.digest());

        // A null object is refused at construction.
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }
}
