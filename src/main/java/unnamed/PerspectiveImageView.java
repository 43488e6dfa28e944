/*
 * Shows a bitmap fitted into the view and warped by horizontal and vertical perspective factors,
 * dims the rest of the view, and draws a grid over the image rectangle. updateRegions, run on size
 * change and in setImage, recomputes the fitted rectangle and the dimmed path. onDraw maps the
 * bitmap's corners onto the warped quad from computeRegionCorners with a polygon-to-polygon
 * matrix. The factor setters only invalidate, because the rectangle depends on view and image size
 * alone. getPerspectiveCorrectedImage applies the same warp off-screen at the bitmap's own size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class PerspectiveImageView extends View {
    public int effectiveRegionGridLineColor = Color.WHITE;
    public float effectiveRegionGridLineWidth = 2f;
    public float horizontalPerspectiveFactor;
    public Bitmap image;
    /**
     * Rebuilt by updateRegions; it stays empty while no image is set.
     */
    public RectF imageRectInView;
    public int inEffectiveRegionColor = 0xFF000000;
    /**
     * A fraction from 0 to 1, turned into an alpha from 0 to 255 in drawGrid.
     */
    public float inEffectiveRegionOpacity = 0.5f;

    /**
     * Replaced, not edited, on each updateRegions.
     */
    public Path effectiveRegionPath = new Path();
    public Path inEffectiveRegionPath = new Path();

    public Paint paint = new Paint();

    public float verticalPerspectiveFactor;

    public PerspectiveImageView(Context context) {
        super(context);
        this.imageRectInView = new RectF();
        initPaint();
    }

    /**
     * Returns eight numbers, four x,y pairs ordered top-left, bottom-left, bottom-right, top-right
     * to match getImageCorners. A positive hp stretches the right edge outward and a negative one
     * the left edge. For rect 0,0,100,100 with hp 0.2 and vp 0, hd is 20, giving (0,0), (0,100),
     * (110,120), (110,-20). A zero factor leaves its edges in place.
     */
    public static float[] computeRegionCorners(RectF rect, float hp, float vp) {
        float[] corners = new float[8];
        float hd = Math.abs(rect.width() * hp);
        float vd = Math.abs(rect.height() * vp);
        if (hp > 0) {
            float halfHd = hd / 2f;
            corners[0] = rect.left;
            corners[1] = rect.top;
            corners[2] = rect.left;
            corners[3] = rect.bottom;
            corners[4] = rect.right + halfHd;
            corners[5] = rect.bottom + hd;
            corners[6] = rect.right + halfHd;
            corners[7] = rect.top - hd;
        } else {
            float halfHd = hd / 2f;
            corners[0] = rect.left - halfHd;
            corners[1] = rect.top - hd;
            corners[2] = rect.left - halfHd;
            corners[3] = rect.bottom + hd;
            corners[4] = rect.right;
            corners[5] = rect.bottom;
            corners[6] = rect.right;
            corners[7] = rect.top;
        }
        // A positive vp widens the top edge: both top corners move out by vd and up by vd/2.
        // Otherwise the bottom corners move out by vd and down by vd/2.
        if (vp > 0) {
            float halfVd = vd / 2f;
            return new float[]{corners[0] - vd, corners[1] - halfVd, corners[2], corners[3], corners[4], corners[5], corners[6] + vd, corners[7] - halfVd};
        }
        float halfVd = vd / 2f;
        return new float[]{corners[0], corners[1], corners[2] - vd, corners[3] + halfVd, corners[4] + vd, corners[5] + halfVd, corners[6], corners[7]};
    }

    public static float[] getImageCorners(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Bitmap corners in the same order as computeRegionCorners, so setPolyToPoly pairs them
        // point for point.
        return new float[]{0.0f, 0.0f, 0.0f, (float) h, (float) w, (float) h, (float) w, 0.0f};
    }

    public final int dpToPixels(float dp) {
        // Android's 160 dpi baseline: at 480 dpi, 1 dp gives 3 px.
        return Math.round(((float) getResources().getDisplayMetrics().densityDpi / 160.0f) * dp);
    }

    public final void initPaint() {
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // The grid line width starts at 1 dp; it goes through the setter, which also invalidates.
        setEffectiveRegionGridLineWidth((float) dpToPixels(1.0f));
    }

    public final void updateRegions() {
        this.imageRectInView = computeImageRect();
        this.effectiveRegionPath = new Path();
        this.effectiveRegionPath.addRect(this.imageRectInView, Path.Direction.CW);
        this.inEffectiveRegionPath = new Path();
        this.inEffectiveRegionPath.addRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), Path.Direction.CW);
        // DIFFERENCE leaves the whole view minus the image rectangle, the band that drawGrid dims.
        this.inEffectiveRegionPath.op(this.effectiveRegionPath, Path.Op.DIFFERENCE);
    }

    public int getEffectiveRegionGridLineColor() {
        return this.effectiveRegionGridLineColor;
    }

    public void setEffectiveRegionGridLineColor(int color) {
        this.effectiveRegionGridLineColor = color;
        invalidate();
    }

    public float getEffectiveRegionGridLineWidth() {
        return this.effectiveRegionGridLineWidth;
    }

    public void setEffectiveRegionGridLineWidth(float width) {
        this.effectiveRegionGridLineWidth = width;
        invalidate();
    }

    public float getHorizontalPerspectiveFactor() {
        return this.horizontalPerspectiveFactor;
    }

    public void setHorizontalPerspectiveFactor(float hp) {
        this.horizontalPerspectiveFactor = hp;
        invalidate();
    }

    public RectF getImageRectInView() {
        return this.imageRectInView;
    }

    public int getInEffectiveRegionColor() {
        return this.inEffectiveRegionColor;
    }

    public void setInEffectiveRegionColor(int color) {
        this.inEffectiveRegionColor = color;
        invalidate();
    }

    public float getInEffectiveRegionOpacity() {
        return this.inEffectiveRegionOpacity;
    }

    public void setInEffectiveRegionOpacity(float opacity) {
        this.inEffectiveRegionOpacity = opacity;
        invalidate();
    }

    public Bitmap getPerspectiveCorrectedImage() {
        if (this.image == null) {
            return null;
        }
        // Uses the current factors; returns null until an image is set.
        return createPerspectiveBitmap(this.image, this.horizontalPerspectiveFactor, this.verticalPerspectiveFactor);
    }

    public float getVerticalPerspectiveFactor() {
        return this.verticalPerspectiveFactor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.image != null) {
            Matrix matrix = new Matrix();
            // Four point pairs give a full perspective mapping, rebuilt every frame from the
            // current factors and rectangle.
            matrix.setPolyToPoly(getImageCorners(this.image), 0, computeRegionCorners(this.imageRectInView, this.horizontalPerspectiveFactor, this.verticalPerspectiveFactor), 0, 4);
            canvas.drawBitmap(this.image, matrix, this.paint);
            drawGrid(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted rectangle depends on the view size, so it must be recomputed whenever the
        // size changes.
        updateRegions();
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        // The rectangle is recomputed before invalidating, so the next draw fits the new bitmap.
        updateRegions();
        invalidate();
    }

    public void setPerspective(float hp, float vp) {
        this.horizontalPerspectiveFactor = hp;
        this.verticalPerspectiveFactor = vp;
        invalidate();
    }

    public void setVerticalPerspectiveFactor(float vp) {
        this.verticalPerspectiveFactor = vp;
        invalidate();
    }

    // Fits the image centered into 80% of the view, keeping its aspect ratio.
    public final RectF computeImageRect() {
        // For a 1000x500 view and a square image, 2 > 1 picks height: 400 by 400 at origin
        // (300,50).
        if (this.image == null) {
            return new RectF();
        }
        float w = (float) getWidth();
        float h = (float) getHeight();
        float imageRatio = ((float) this.image.getWidth()) / ((float) this.image.getHeight());
        float drawingWidth;
        float drawingHeight;
        // A view wider than the image's ratio is limited by height, otherwise by width.
        if (w / h > imageRatio) {
            drawingHeight = 0.8f * h;
            drawingWidth = drawingHeight * imageRatio;
        } else {
            drawingWidth = 0.8f * w;
            drawingHeight = drawingWidth / imageRatio;
        }
        float originX = (w / 2.0f) - (drawingWidth / 2.0f);
        float originY = (h / 2.0f) - (drawingHeight / 2.0f);
        return new RectF(originX, originY, originX + drawingWidth, originY + drawingHeight);
    }

    public final void drawGrid(Canvas canvas) {
        float widthIncrement;
        float heightIncrement;
        int lines;
        // Color and alpha are saved so the shared paint is left as found for the next bitmap draw.
        int originalColor = this.paint.getColor();
        int originalAlpha = this.paint.getAlpha();
        this.paint.setColor(this.inEffectiveRegionColor);
        // The cast truncates: an opacity of 0.5 gives 127.5, so alpha 127.
        this.paint.setAlpha((int) (255.0f * this.inEffectiveRegionOpacity));
        canvas.drawPath(this.inEffectiveRegionPath, this.paint);
        this.paint.setColor(this.effectiveRegionGridLineColor);
        this.paint.setAlpha(255);
        widthIncrement = this.imageRectInView.width() / 4.0f;
        heightIncrement = this.imageRectInView.height() / 4.0f;
        this.paint.setStrokeWidth(this.effectiveRegionGridLineWidth);
        // Indices 0 to 4 inclusive draw five lines each way, the edges plus three inner lines,
        // cutting the unwarped rectangle into 4x4 cells.
        for (lines = 0; lines <= 4; lines++) {
            canvas.drawLine(this.imageRectInView.left, this.imageRectInView.top + (((float) lines) * heightIncrement), this.imageRectInView.right, this.imageRectInView.top + (((float) lines) * heightIncrement), this.paint);
            canvas.drawLine(this.imageRectInView.left + (((float) lines) * widthIncrement), this.imageRectInView.top, this.imageRectInView.left + (((float) lines) * widthIncrement), this.imageRectInView.bottom, this.paint);
        }
        this.paint.setColor(originalColor);
        this.paint.setAlpha(originalAlpha);
    }

    /**
     * The output keeps the original's size, so warped parts beyond it are cut off and uncovered
     * pixels of the new ARGB_8888 bitmap stay transparent.
     */
    public static Bitmap createPerspectiveBitmap(Bitmap original, float hp, float vp) {
        RectF rect = new RectF(0.0f, 0.0f, (float) original.getWidth(), (float) original.getHeight());
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(getImageCorners(original), 0, computeRegionCorners(rect, hp, vp), 0, 4);
        canvas.drawBitmap(original, matrix, paint);
        return result;
    }
}
