/*
 * Closes a screen by calling finish on the given activity.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {

    public static void closeScreen(Activity activity) {
        activity.finish();
    }
}
