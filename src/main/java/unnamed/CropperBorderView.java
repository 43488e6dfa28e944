/*
 * Overlay view drawn entirely from a stored crop rectangle in view coordinates. The setters copy
 * the value and invalidate; onDraw then paints four dimmed bands around the rectangle, two
 * interior lines each way, and a border of double width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims the area outside the crop rect and draws its border and a grid of thirds inside it.
 */
public class CropperBorderView extends View {
    public final RectF cropRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int gridLineWidth = 1;
    public int inactiveRegionColor = 0x99000000;

    public CropperBorderView(Context context) {
        super(context);
    }

    public void setCropRect(RectF cropRect) {
        // Copied, so the caller may go on reusing its own RectF.
        this.cropRect.set(cropRect);
        invalidate();
    }

    public void setActiveRegionGridLineWidth(int width) {
        gridLineWidth = width;
        invalidate();
    }

    public void setInactiveRegionColor(int color) {
        inactiveRegionColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF r = cropRect;
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inactiveRegionColor);
        // The top and bottom bands span the full width, while the side bands cover only the height
        // between them. No area is painted twice, so the translucent colour does not darken the
        // corners.
        canvas.drawRect(0, 0, w, r.top, paint);
        canvas.drawRect(0, r.bottom, w, h, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, w, r.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(gridLineWidth);
        for (int i = 1; i < 3; i++) {
            // i = 1 and 2 place lines at one third and two thirds: for a rectangle 300 wide
            // starting at x = 30, the lines fall at 130 and 230.
            float x = r.left + r.width() * i / 3f;
            float y = r.top + r.height() * i / 3f;
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
        paint.setColor(Color.WHITE);
        // The border is twice the grid width; because a stroke is centred on the edge, half of it
        // falls outside the crop rect.
        paint.setStrokeWidth(gridLineWidth * 2);
        canvas.drawRect(r, paint);
    }
}
