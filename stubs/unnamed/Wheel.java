package unnamed;

/**
 * Stand-in for the colour-wheel renderer interface of the colour-picker code that HsvCircleRenderer
 * and WheelFactory come from (that library is not served): draws a wheel of coloured points onto the
 * canvas of its RenderParams and keeps the points it drew.
 */
public interface Wheel {

    /** The parameters in use; a new set when none was given yet. */
    RenderParams getRenderParams();

    /** Takes the parameters for the next draws and forgets the points drawn before. */
    void init(RenderParams params);

    /** Draws the wheel onto params.canvas; hue runs around the centre, saturation outward. */
    void drawPoints();

    /** The drawn point nearest to (x, y), or null before a draw. */
    HsvPoint findPoint(float x, float y);
}
