package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colour-picker code's abstract wheel renderer (that library is not served): keeps
 * the parameters and the drawn points of a Wheel; subclasses draw.
 */
public abstract class BaseRenderer implements Wheel {

    /** Share of each ring left empty between its points. */
    public static final float GAP = 0.025f;

    public RenderParams params;
    public List<HsvPoint> points = new ArrayList<>();

    @Override
    public RenderParams getRenderParams() {
        if (params == null) {
            params = new RenderParams();
        }
        return params;
    }

    @Override
    public void init(RenderParams params) {
        this.params = params;
        points.clear();
    }

    @Override
    public HsvPoint findPoint(float x, float y) {
        HsvPoint nearest = null;
        float best = Float.MAX_VALUE;
        for (HsvPoint point : points) {
            float dx = point.x - x;
            float dy = point.y - y;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = point;
            }
        }
        return nearest;
    }

    /**
     * How many points of the given radius fit around a ring of the given radius: each takes the
     * angle 2 * asin(size / radius). A ring too small for two (the centre) holds one.
     */
    public int getPointCount(float radius, float size) {
        return Math.max(1, (int) ((1f - GAP) * Math.PI / Math.asin(size / radius) + 0.5f));
    }

    public int getPointAlpha() {
        return Math.round(params.alpha * 255);
    }
}
