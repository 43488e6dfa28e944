/*
 * Keeps the island as a rectangle in fractions of the view plus a rotation in degrees, and scales
 * it to pixels only when drawing. Touch events update it step by step from the previous event's
 * centre, spread and angle. Each change goes through changed, which redraws and notifies the
 * listener; the setDefault methods only redraw and do not notify.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay of the focus blur tool to move, size and turn the sharp island (type 0 none, 1 radial,
 * 2 linear); it reports the island as fractions of its size plus a rotation. One finger moves it;
 * two fingers size it by their spread and turn it by their angle.
 */
public class FocusView extends View {

    public interface FocusListener {
        void onFocusChanged(int focusType, float l, float t, float r, float b, float rotation, FocusView view);
    }

    /** The island a type starts with; the linear band reaches past the sides so it still crosses the photo when turned. */
    public static final RectF RADIAL_RECT = new RectF(0.25f, 0.25f, 0.75f, 0.75f);
    public static final RectF LINEAR_RECT = new RectF(-0.5f, 0.35f, 1.5f, 0.65f);

    /**
     * Type 0 turns off both drawing and touch handling.
     */
    public int focusType;
    public RectF rect = new RectF(RADIAL_RECT);
    public float rotation;
    public FocusListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * -1 means there is no previous sample, so the next move event only records values.
     */
    public int lastCount = -1;
    public float lastX, lastY, lastSpan, lastAngle;

    public FocusView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** A new type starts from its own island. */
    public void setFocusType(int focusType) {
        if (focusType != this.focusType) {
            // LINEAR_RECT is used for type 2, and RADIAL_RECT for every other type, including 0.
            rect.set(focusType == 2 ? LINEAR_RECT : RADIAL_RECT);
        }
        this.focusType = focusType;
        changed();
    }

    /** An empty rectangle (no island stored yet) keeps the type's own. */
    public void setDefaultNormalizedFocusRect(RectF rect) {
        if (!rect.isEmpty()) {
            this.rect.set(rect);
        }
        invalidate();
    }

    public void setDefaultRotation(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void setFocusListener(FocusListener listener) {
        this.listener = listener;
    }

    public void changed() {
        invalidate();
        if (listener != null) {
            listener.onFocusChanged(focusType, rect.left, rect.top, rect.right, rect.bottom, rotation, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusType == 0) {
            return;
        }
        // Fractions become pixels per axis: a left of 0.25 in an 800 px wide view is 200.
        RectF island = new RectF(rect.left * getWidth(), rect.top * getHeight(), rect.right * getWidth(), rect.bottom * getHeight());
        canvas.save();
        // Rotation is about the island's centre, matching the centre-keeping resize in
        // onTouchEvent.
        canvas.rotate(rotation, island.centerX(), island.centerY());
        if (focusType == 1) {
            canvas.drawOval(island, paint);
        } else {
            // The linear band shows only its top and bottom edges.
            canvas.drawLine(island.left, island.top, island.right, island.top, paint);
            canvas.drawLine(island.left, island.bottom, island.right, island.bottom, paint);
        }
        canvas.restore();
    }

    /**
     * Each move is measured against the previous event; a change in the number of fingers only
     * starts a new measure.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (focusType == 0) {
            return false;
        }
        // With one finger, index count - 1 is 0, so the centre is that finger and the spread and
        // angle are 0. With two fingers, it is their midpoint, distance and direction. Any fingers
        // beyond two are ignored.
        int count = Math.min(event.getPointerCount(), 2);
        float x = (event.getX(0) + event.getX(count - 1)) / 2;
        float y = (event.getY(0) + event.getY(count - 1)) / 2;
        float dx = event.getX(count - 1) - event.getX(0);
        float dy = event.getY(count - 1) - event.getY(0);
        float span = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        int action = event.getActionMasked();
        // Changes apply only when the finger count matches the last event; on a change the values
        // are just recorded, so the island does not jump.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            rect.offset((x - lastX) / getWidth(), (y - lastY) / getHeight());
            // lastSpan > 0 avoids dividing by zero when the two previous fingers coincided.
            if (count == 2 && lastSpan > 0) {
                // Scaling keeps the centre: a spread going from 100 to 150 turns an island 0.5
                // wide into one 0.75 wide around the same centre.
                float scale = span / lastSpan;
                float halfWidth = rect.width() * scale / 2;
                float halfHeight = rect.height() * scale / 2;
                rect.set(rect.centerX() - halfWidth, rect.centerY() - halfHeight, rect.centerX() + halfWidth, rect.centerY() + halfHeight);
                // Adds the change in direction of the line between the two fingers.
                rotation += angle - lastAngle;
            }
            changed();
        }
        boolean ended = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // Any finger lift resets lastCount to -1, so the remaining finger starts a new measure
        // instead of jumping to the old midpoint.
        lastCount = ended ? -1 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
