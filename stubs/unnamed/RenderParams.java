package unnamed;

import android.graphics.Canvas;

/**
 * Stand-in for the colour-picker code's render options (that library is not served): what a Wheel
 * draws on and how. The wheel is centred at half the canvas width on both axes.
 */
public class RenderParams {

    public Canvas canvas;

    /** Rings from the centre (ring 0, one point) out to the rim; at least 2. */
    public int layerCount;

    /** Space taken off each point's radius, leaving a gap between neighbours. */
    public float pointRadius;

    /** Distance from the centre to the outermost ring. */
    public float wheelRadius;

    /** Radius each point takes up on its ring, gap included. */
    public float ringRadius;

    /** HSV value of every point, 0..1. */
    public float brightness = 1f;

    /** Opacity of every point, 0..1. */
    public float alpha = 1f;
}
