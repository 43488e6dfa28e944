/*
 * Checks under Robolectric that the wheel WheelFactory builds for the FLOWER type draws hue by
 * angle around the centre and full saturation at the rim, and that findPoint returns the drawn
 * point nearest a position. The wheel is drawn on a 200 × 200 bitmap, so its centre is (100, 100),
 * and twelve probes are then taken on the rim.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelFactoryTest {

    @Test
    public void theFlowerWheelShowsHueAroundTheCentreAndSaturationOutward() {
        Wheel wheel = WheelFactory.create(LoadingWheel.WheelType.FLOWER);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        RenderParams params = wheel.getRenderParams();
        params.canvas = new Canvas(bitmap);
        params.layerCount = 8;
        // The rim at 90 plus a ring radius of 8 reaches 98, which keeps every drawn point inside
        // the 200-pixel bitmap.
        params.wheelRadius = 90;
        params.ringRadius = 8;
        params.pointRadius = 1;
        wheel.init(params);
        wheel.drawPoints();

        float[] hsv = new float[3];
        // Each probe sits exactly on the rim: 0° gives (190, 100), and 90° gives (100, 190),
        // because y grows downward.
        for (int degrees = 0; degrees < 360; degrees += 30) {
            double angle = Math.toRadians(degrees);
            HsvPoint point = wheel.findPoint(100 + (float) (90 * Math.cos(angle)), 100 + (float) (90 * Math.sin(angle)));
            assertEquals(1f, point.hsv[1], 0f);
            // Reading the pixel under the point checks the colour actually drawn, not just the
            // stored hsv.
            Color.colorToHSV(bitmap.getPixel((int) point.x, (int) point.y), hsv);
            double pointAngle = Math.toDegrees(Math.atan2(point.y - 100, point.x - 100));
            // Hue is compared with the found point's own angle, since the nearest point can lie a
            // few degrees from the probe; adding 540 and then taking % 360 − 180 wraps the
            // difference into −180..180, so an angle of −1 against a hue of 359 counts as 0 apart.
            assertEquals("at " + pointAngle, 0, (pointAngle - hsv[0] + 540) % 360 - 180, 2);
            assertEquals(1f, hsv[1], 0.01f);
        }
        // The centre has zero saturation, so at full brightness it is white whatever its hue.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 100));
        // A probe just inside the rim at angle 0 should land on the hue-0 point, which is pure red
        // at full saturation and value.
        assertEquals(Color.RED, Color.HSVToColor(wheel.findPoint(189, 101).hsv));
    }
}
