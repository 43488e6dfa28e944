package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for Glide's cache Key (not a dependency here; its method is named updateDiskCacheKey):
 * a key that writes its identity into a digest, with the charset it uses for text.
 */
public interface Key {

    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest messageDigest);
}
