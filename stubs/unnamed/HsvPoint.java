package unnamed;

/**
 * Stand-in for the colour-picker code's drawn circle (that library is not served): one point of a
 * wheel, its place on the canvas and its colour as hue, saturation and value.
 */
public class HsvPoint {

    public float x;
    public float y;
    public final float[] hsv = new float[3];

    public HsvPoint(float x, float y, float[] hsv) {
        set(x, y, hsv);
    }

    public void set(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }
}
