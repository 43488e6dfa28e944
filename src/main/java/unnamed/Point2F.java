/*
 * Mutable pair of float coordinates, zero when built with no arguments.
 */
package unnamed;

public class Point2F {
	public float x;
	public float y;

	public Point2F() {
	}

	public Point2F(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
