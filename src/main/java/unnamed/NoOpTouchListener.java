/*
 * Returning false marks no touch as consumed, so the view's onTouchEvent and click handling still
 * run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the view's own handling (its click listener).
 */
public class NoOpTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
