/*
 * Base for stroke tools. It owns the Paint that the size, type, opacity and colour setters write
 * into, and subclasses implement the stroke, draw and copy calls against that paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * One stroke and its paint. An ERASER stroke clears what it covers.
 */
public abstract class Brush {

    public enum BrushType {
        BRUSH,
        ERASER
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only stored here; subclasses read it.
     */
    public float size;
    public float opacity = 1;
    public BrushType type = BrushType.BRUSH;

    public Paint getPaint() {
        return paint;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public BrushType getType() {
        return type;
    }

    public void setType(BrushType type) {
        this.type = type;
        // CLEAR makes the paint erase whatever it covers regardless of colour; switching back to
        // BRUSH removes the mode.
        paint.setXfermode(type == BrushType.ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Opacity from 0.1 to 1; setColor applies it, so it is set before the colour.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        paint.setAlpha(Math.round(opacity * 255));
    }

    public void setColor(int color) {
        paint.setColor(color);
        // setColor resets the alpha to the colour's own, so the stored opacity is applied again;
        // opacity 0.5 gives alpha 128.
        paint.setAlpha(Math.round(opacity * 255));
    }

    public abstract void startStroke(float x, float y, Bitmap bitmap, Canvas canvas);

    public abstract void moveStroke(float x, float y, Canvas canvas);

    public abstract void endStroke(float x, float y, Canvas canvas);

    public abstract void draw(Canvas canvas);

    public abstract Brush copy();
}
