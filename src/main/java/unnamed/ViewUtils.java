/*
 * Static helpers that read the display size, find a view's on-screen bounds, place a view at
 * screen coordinates and convert dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewUtils {

    /**
     * Reads the default display's metrics and returns its width and height in pixels.
     */
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Takes the top-left corner from getLocationOnScreen and adds the view's current width and
     * height.
     */
    public static Rect getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Treats screenX, screenY as screen coordinates and converts them into the parent's space.
     * Does nothing if the parent is not a View.
     */
    public static void setViewPosition(View view, int screenX, int screenY) {
        View parentView = null;
        if (view.getParent() instanceof View) {
            parentView = (View)view.getParent();
        }
        int[] parentLocation = new int[2];
        if (parentView != null) {
            parentView.getLocationOnScreen(parentLocation);
            // Subtracts the parent's screen origin: screenX 300 with the parent at 100 gives x
            // 200.
            view.setX(screenX - parentLocation[0]);
            view.setY(screenY - parentLocation[1]);
        }
    }

    public static int dpToPx(float dp, Context context) {
        // 160 dpi is the baseline, so at densityDpi 480 a value of 7 dp becomes 21 px, rounded to
        // the nearest pixel.
        return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }
}
