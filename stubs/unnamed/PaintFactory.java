package unnamed;

import android.graphics.Paint;

/**
 * Stand-in for the colour-picker code's paint builder (that library is not served): makes the
 * anti-aliased fill paints the wheels draw their points with.
 */
public class PaintFactory {

    private static final PaintFactory INSTANCE = new PaintFactory();

    public static PaintFactory getInstance() {
        return INSTANCE;
    }

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
