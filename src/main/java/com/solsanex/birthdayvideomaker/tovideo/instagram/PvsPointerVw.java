/*
 * Draws one filled dark-grey triangle centred horizontally, its base on the top or bottom edge and
 * its tip reaching into the view by the height the gallery leaves free. The size setter and the
 * direction setter only store their values and redraw.
 */
package com.solsanex.birthdayvideomaker.tovideo.instagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

/**
 * The marker over the selected colour of the shade gallery, which keeps its selection centred.
 * It covers the whole column and draws a triangle at its centre, in the strip the gallery leaves
 * free: at the top pointing down, or at the bottom pointing up.
 */
public class PvsPointerVw extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    // Width in dp; the gallery's share of the height in percent.
    public int markWidth = 25;
    public int markHeight = 80;
    public boolean pointToBottom = true;

    public PvsPointerVw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(0xFF424242);
    }

    public void setSize(int width, int height) {
        this.markWidth = width;
        this.markHeight = height;
        this.invalidate();
    }

    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float half = DimenUtils.dpToPx(this.getContext(), this.markWidth) / 2.0F;
        // The free strip is the rest of the height: markHeight 80 in a 100 px view gives a depth
        // of 20 px, so a downward triangle has its tip at y 20.
        float depth = this.getHeight() * (100 - this.markHeight) / 100.0F;
        float centre = this.getWidth() / 2.0F;
        // Pointing down, the base lies on the top edge; pointing up, it lies on the bottom edge
        // with the tip at the height minus the depth.
        float base = this.pointToBottom ? 0.0F : this.getHeight();
        this.path.reset();
        this.path.moveTo(centre - half, base);
        this.path.lineTo(centre + half, base);
        this.path.lineTo(centre, this.pointToBottom ? depth : base - depth);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }
}
