/*
 * Turns raw touch events into gesture callbacks. handleTouch feeds each event to a GestureDetector
 * and a ScaleGestureDetector, whose inner forwarders pass down, double-tap, fling, scroll and
 * pinch-scale data on to one GestureCallback. The listener can be set or replaced at any time;
 * each forwarder reads it per event and does nothing while it is null.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureHandler {


    public interface GestureCallback {

        public void onScale(float scaleFactor, float focusX, float focusY);

        public void onDown(float x, float y);

        public void onDoubleTap(float x, float y);

        public void onFling(float velocityX, float velocityY);

        public void onScroll(float distanceX, float distanceY);
    }

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public GestureCallback listener;

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    public GestureHandler(Context context) {
        gestureDetector = new GestureDetector(context, new GestureForwarder());
        scaleDetector = new ScaleGestureDetector(context, new ScaleForwarder());
    }

    /**
     * Both detectors get every event, so each tracks the gesture independently of the other.
     */
    public void handleTouch(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
    }

    /**
     * Non-static so it can read the enclosing handler's listener field.
     */
    public class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (listener == null) return true;
            listener.onDown(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener == null) return true;
            listener.onDoubleTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (listener == null) return true;
            listener.onFling(velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (listener == null) return true;
            // GestureDetector reports distance as previous position minus current; negating it
            // gives the finger's movement, so a move from x 100 to 110 passes +10.
            listener.onScroll(-distanceX, -distanceY);
            return true;
        }
    }

    public class ScaleForwarder extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (listener == null) return true;
            // The scale factor is relative to the previous scale event, not to the start of the
            // pinch.
            listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

    }
}
