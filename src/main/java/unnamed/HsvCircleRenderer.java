/*
 * Draws a colour wheel of dots on params.canvas, in layers of rings running from the centre out to
 * wheelRadius. Each dot's hue comes from its angle, its saturation from its distance to the
 * centre, and its value from params.brightness. Every drawn dot's position and colour is also
 * written into points, overwriting existing entries in order and appending when there are too few.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class HsvCircleRenderer extends BaseRenderer {

    public Paint paint;
    public float[] hsv;

    public float spreadFactor = 1.2f;

    public HsvCircleRenderer() {
        this.paint = PaintFactory.getInstance().createPaint();
        hsv = new float[3];
    }

    @Override
    public void drawPoints() {
        int currentPointIndex = 0;
        int lightPointsCount = points.size();

        RenderParams renderParams = params;

        // Both coordinates use half the canvas width as the centre.
        float centerPix = params.canvas.getWidth() / 2f;

        int layerCount = renderParams.layerCount;

        float pointRadius = renderParams.pointRadius;
        float wheelRadius = renderParams.wheelRadius;
        float wheelRingRadius = renderParams.ringRadius;

        for (int i = 0; i < layerCount; i++) {
            // Layers are spaced evenly from the centre to wheelRadius: with 5 layers and radius
            // 100, layer 2 sits at 50.
            float currentRadius = ((float) i) / (((float) layerCount) - 1f) * wheelRadius;

            float offsetRange = spreadFactor * wheelRingRadius;
            // The offset runs from negative to positive as i grows, and the center layer gets
            // none. With 10 layers, i=2 gives (2-5)/10, or -0.3 of offsetRange.
            float radiusOffset = i != 0 ? (((float) i) - (((float) layerCount) / 2f)) / ((float) layerCount) * offsetRange : 0f;

            // The floor keeps the drawn radius, currentPointRadius minus pointRadius, at 1.5 or
            // more.
            float currentPointRadius = Math.max(pointRadius + 1.5f, wheelRingRadius + radiusOffset);

            int pointsPerRing = getPointCount(currentRadius, currentPointRadius);

            int max = layerCount * 2;
            // A ring holds at most twice the layer count in dots, so 10 layers cap each ring at
            // 20.
            int currentRingPointCount = Math.min(pointsPerRing, max);

            for (int j = 0; j < currentRingPointCount; j++) {
                // angle of the point in its ring; every other ring is shifted by half a step
                double currentPointAngleInRing = j * 6.283185307179586d / currentRingPointCount
                        + 3.141592653589793d / currentRingPointCount * ((i + 1) % 2);

                float pointXOnScreen = (float) (currentRadius * Math.cos(currentPointAngleInRing)) + centerPix;

                float pointYOnScreen = (float) (currentRadius * Math.sin(currentPointAngleInRing)) + centerPix;

                // The largest angle is two pi minus pi over the ring count, so the hue stays from
                // 0 up to just under 360 degrees.
                hsv[0] = (float) (currentPointAngleInRing * 180.0 / 3.141592653589793);
                hsv[1] = currentRadius / wheelRadius;
                hsv[2] = params.brightness;

                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getPointAlpha());
                params.canvas.drawCircle(pointXOnScreen, pointYOnScreen, currentPointRadius - pointRadius, paint);

                // points only grows past its old size; earlier entries are overwritten in place on
                // each pass.
                if (currentPointIndex >= lightPointsCount) {
                    points.add(new HsvPoint(pointXOnScreen, pointYOnScreen, hsv));
                } else {
                    points.get(currentPointIndex).set(pointXOnScreen, pointYOnScreen, hsv);
                }
                currentPointIndex++;
            }
        }
    }

}
