package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelFactoryTest {

    @Test
    public void bothWheelsShowHueAroundTheCentreAndSaturationOutward() {
        for (LoadingWheel.WheelType type : LoadingWheel.WheelType.values()) {
            Wheel wheel = WheelFactory.create(type);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            RenderParams params = wheel.getRenderParams();
            params.canvas = new Canvas(bitmap);
            params.layerCount = 8;
            params.wheelRadius = 90;
            params.ringRadius = 8;
            params.pointRadius = 1;
            wheel.init(params);
            wheel.drawPoints();

            Set<Integer> hues = new HashSet<>();
            float[] hsv = new float[3];
            for (HsvPoint point : wheel.getPoints()) {
                if (point.hsv[1] < 1f) {
                    continue;
                }
                Color.colorToHSV(bitmap.getPixel((int) point.x, (int) point.y), hsv);
                double angle = Math.toDegrees(Math.atan2(point.y - 100, point.x - 100));
                assertEquals(type + " at " + angle, 0, (angle - hsv[0] + 540) % 360 - 180, 2);
                assertEquals(1f, hsv[1], 0.01f);
                hues.add(Math.round(hsv[0] / 30) % 12);
            }
            assertEquals(type.toString(), 12, hues.size());
            assertEquals(Color.WHITE, bitmap.getPixel(100, 100));

            assertEquals(Color.RED, wheel.findPoint(189, 101).getColor());
        }
    }
}
