package unnamed;

/**
 * Stand-in for the app's ad session, which the album screens start and stop with their visibility:
 * the ads SDK is not available here, so there is no session to keep.
 */
public class AdSessionManager {

    public static void start() {
    }

    public static void stop() {
    }
}
