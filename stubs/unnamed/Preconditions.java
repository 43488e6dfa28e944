package unnamed;

/**
 * Stand-in for Glide's Preconditions (not a dependency here): argument checks.
 */
public final class Preconditions {

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
