package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the colour-picker code's simple wheel renderer (that library is not served): a plain
 * HSV disc of evenly spaced points, hue by angle, saturation by distance from the centre.
 */
public class CircleWheel extends BaseRenderer {

    public Paint paint = PaintFactory.getInstance().createPaint();
    public float[] hsv = new float[3];

    @Override
    public void drawPoints() {
        float center = params.canvas.getWidth() / 2f;
        int index = 0;
        for (int i = 0; i < params.layerCount; i++) {
            float radius = i * params.wheelRadius / (params.layerCount - 1);
            int count = getPointCount(radius, params.ringRadius);
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                float x = center + (float) (radius * Math.cos(angle));
                float y = center + (float) (radius * Math.sin(angle));
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = radius / params.wheelRadius;
                hsv[2] = params.brightness;
                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getPointAlpha());
                params.canvas.drawCircle(x, y, params.ringRadius - params.pointRadius, paint);
                if (index < points.size()) {
                    points.get(index).set(x, y, hsv);
                } else {
                    points.add(new HsvPoint(x, y, hsv));
                }
                index++;
            }
        }
    }
}
