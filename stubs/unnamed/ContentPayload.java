package unnamed;

/**
 * Stand-in for AndroidX's ContentInfoCompat (final, built only through its Builder): the content
 * handed to a ContentReceiver. Nothing builds one in the app.
 */
public class ContentPayload {
}
