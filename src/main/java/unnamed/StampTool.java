/*
 * Draws a brush stroke as repeated copies of a Drawable. startStroke renders the tip into a square
 * bitmap sized from getSize() and stamps once at the touch point. moveStroke and endStroke then
 * add stamps at fixed steps from the last stamp. Every stamp position is kept in points, so draw
 * can repaint the whole stroke later with the same bitmap and paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Magic brush tip: stamps its image, size x size, along the stroke, one stamp every
 * size * SPACING pixels. The stamps keep the image's colours; opacity still applies.
 */
public class StampTool extends Brush {
    /**
     * The step between stamps as a fraction of the tip size. Because it is below 1, neighbouring
     * stamps overlap.
     */
    public static final float SPACING = 0.8f;

    public final Drawable tip;
    public Bitmap stamp;
    /**
     * Serves both as the redraw list for draw and as the anchor for spacing, since moveStroke
     * measures from its last entry. startStroke always adds the first entry before any move can
     * read it.
     */
    public List<PointF> points = new ArrayList<>();

    public StampTool(Drawable tip) {
        this.tip = tip;
    }

    @Override
    public void startStroke(float x, float y, Bitmap bitmap, Canvas canvas) {
        // Rounded to whole pixels, with a minimum of 1 so that createBitmap never gets a zero
        // size.
        int side = Math.max(1, Math.round(getSize()));
        stamp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        tip.setBounds(0, 0, side, side);
        tip.draw(new Canvas(stamp));
        stampAt(x, y, canvas);
    }

    @Override
    public void moveStroke(float x, float y, Canvas canvas) {
        // Stamps go on from the last one at even steps; the rest of the distance carries over.
        PointF last = points.get(points.size() - 1);
        float distance = (float) Math.hypot(x - last.x, y - last.y);
        // Worked example: a size of 40 gives a step of 32. Sizes below 1.25 fall to the 1-pixel
        // minimum.
        float step = Math.max(1f, getSize() * SPACING);
        // Only whole steps are stamped. A 100-pixel move with step 32 stamps at 32, 64 and 96. The
        // remaining 4 pixels are not lost, because the next move measures from the stamp at 96. A
        // move shorter than one step stamps nothing.
        for (int i = 1; i <= (int) (distance / step); i++) {
            float t = i * step / distance;
            stampAt(last.x + (x - last.x) * t, last.y + (y - last.y) * t, canvas);
        }
    }

    @Override
    public void endStroke(float x, float y, Canvas canvas) {
        // The final point is handled like a move, so it is stamped only if it lies at least one
        // step from the last stamp.
        moveStroke(x, y, canvas);
    }

    public final void stampAt(float x, float y, Canvas canvas) {
        PointF point = new PointF(x, y);
        points.add(point);
        drawStamp(point, canvas);
    }

    public final void drawStamp(PointF point, Canvas canvas) {
        // The bitmap is offset by half its size so that the stamp is centred on the point.
        canvas.drawBitmap(stamp, point.x - stamp.getWidth() / 2f, point.y - stamp.getHeight() / 2f, getPaint());
    }

    @Override
    public void draw(Canvas canvas) {
        // Every point is redrawn with the current stamp bitmap, which startStroke rebuilt when
        // this stroke began.
        for (PointF point : points) {
            drawStamp(point, canvas);
        }
    }

    @Override
    public Brush copy() {
        return new StampTool(tip);
    }
}
