/*
 * Stroke brush that smooths a freehand line with quadratic curves through the midpoints of
 * successive touch points. startStroke copies the target bitmap and opens the path. Each
 * moveStroke extends the path and repaints the canvas as that copy plus the whole path. endStroke
 * adds a final straight segment, paints once more and recycles the copy. Calls must come in that
 * order, since moveStroke and endStroke use the snapshot and last point that startStroke sets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;

public class QuadPenTool extends Brush {
    public Path path = new Path();
    public Bitmap snapshot;
    public PointF lastPoint;

    public QuadPenTool() {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void startStroke(float x, float y, Bitmap bitmap, Canvas canvas) {
        snapshot = Bitmap.createBitmap(bitmap);
        path.reset();
        PointF point = new PointF(x, y);
        path.moveTo(point.x, point.y);
        lastPoint = point;
    }

    @Override
    public void setSize(float value) {
        super.setSize(value);
        getPaint().setStrokeWidth(getSize());
    }

    @Override
    public void endStroke(float x, float y, Canvas canvas) {
        PointF point = new PointF(x, y);
        path.lineTo(point.x, point.y);
        drawWithSnapshot(canvas);
        snapshot.recycle();
        snapshot = null;
    }

    @Override
    public void moveStroke(float x, float y, Canvas canvas) {
        // The previous touch point is the control point and the midpoint to the new point is the
        // endpoint; going from (0, 0) to (10, 4), the curve ends at (5, 2).
        path.quadTo(lastPoint.x, lastPoint.y, (lastPoint.x + x) / 2, (lastPoint.y + y) / 2);
        lastPoint = new PointF(x, y);
        drawWithSnapshot(canvas);
    }

    public final void drawWithSnapshot(Canvas canvas) {
        // Clearing first keeps earlier frames of the growing path from stacking on the canvas.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(snapshot, 0, 0, null);
        canvas.drawPath(path, getPaint());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, getPaint());
    }

    @Override
    public Brush copy() {
        return new QuadPenTool();
    }
}
