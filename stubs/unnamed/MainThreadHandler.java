package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a library's main-thread handler holder: one Handler on the main looper.
 */
public class MainThreadHandler {

    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
