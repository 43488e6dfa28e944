/*
 * Stroke brush that builds its line from several parallel copies of each segment rather than one
 * wide stroke, with the constructor setting the paint width to 1. It follows the snapshot pen
 * order. startStroke copies the bitmap, each moveStroke adds a segment from the last point and
 * repaints the copy plus the whole path, and endStroke adds the final segment and recycles the
 * copy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

public class SmoothPenTool extends Brush {
    public Path path = new Path();
    public Bitmap snapshot;
    public PointF lastPoint;


    public SmoothPenTool() {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setStrokeCap(Paint.Cap.ROUND);
        getPaint().setStrokeWidth(1);
    }

    @Override
    public void startStroke(float x, float y, Bitmap bitmap, Canvas canvas) {
        snapshot = Bitmap.createBitmap(bitmap);
        path.reset();
        // Clearing lastPoint makes the first point add nothing, so a stroke never starts with a
        // segment joined to the previous stroke.
        lastPoint = null;
        PointF point = new PointF(x, y);
        addSmoothPoint(point);
        lastPoint = point;
    }

    @Override
    public void endStroke(float x, float y, Canvas canvas) {
        addSmoothPoint(new PointF(x, y));
        drawWithSnapshot(canvas);
        snapshot.recycle();
        snapshot = null;
    }

    public final void drawWithSnapshot(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(snapshot, 0, 0, null);
        canvas.drawPath(path, getPaint());
    }


    @Override
    public void moveStroke(float x, float y, Canvas canvas) {
        PointF point = new PointF(x, y);
        addSmoothPoint(point);
        lastPoint = point;
        drawWithSnapshot(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, getPaint());
    }

    public final void addSmoothPoint(PointF point) {
        if (lastPoint != null) {
            List<PointF> points = new ArrayList<>();
            points.add(lastPoint);
            points.add(point);
            // Draws the segment five times: centred, and shifted by plus and minus strokeWidth/2
            // and strokeWidth, where strokeWidth is half the size; with size 8 the shifts are 0,
            // ±2 and ±4.
            float strokeWidth = getSize() / 2;
            for (int i = 1; i <= 2; i++) {
                drawSmoothPath(offsetPoints(points, strokeWidth / 2 * i));
                drawSmoothPath(offsetPoints(points, -strokeWidth / 2 * i));
            }
            drawSmoothPath(points);
        }
    }

    public static List<PointF> offsetPoints(List<PointF> points, float offset) {
        List<PointF> offsetPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            // Both x and y move by the same amount, so the copies are shifted diagonally.
            offsetPoints.add(new PointF(point.x + offset, point.y + offset));
        }
        return offsetPoints;
    }

    public final void drawSmoothPath(List<PointF> points) {
        // Needs at least two points; with (0, 0) and (10, 0) it moves to (0, 0), curves to the
        // midpoint (5, 0) with (0, 0) as control, then draws a straight line to (10, 0).
        PointF lastPoint = points.get(0);
        PointF currentPoint = points.get(1);
        // moveTo opens a separate subpath on every call, so each added point grows the path by
        // five subpaths.
        path.moveTo(lastPoint.x, lastPoint.y);
        for (int i = 1; i < points.size(); i++) {
            PointF point = midpoint(lastPoint, currentPoint);
            path.quadTo(lastPoint.x, lastPoint.y, point.x, point.y);
            lastPoint = points.get(i);
            if (i + 1 < points.size()) {
                currentPoint = points.get(i + 1);
            }
        }
        path.lineTo(lastPoint.x, lastPoint.y);
    }

    public static PointF midpoint(PointF p1, PointF p2) {
        return new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    @Override
    public Brush copy() {
        return new SmoothPenTool();
    }
}
