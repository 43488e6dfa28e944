/*
 * Stateless float easing, interpolation and range mapping, plus array copying and allocation.
 */
package unnamed;

/**
 * Small number helpers of the editor.
 */
public class IntArrays {

    /**
     * Ease-in-out curve on 0..1: slow at both ends.
     */
    public static float ease(float t) {
        // A cubic curve: t=0.25 gives 0.0625, t=0.5 gives 0.5, and t=0.75 gives 0.9375.
        return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
    }

    public static float lerp(float a, float b, float t) {
        // t is not clamped: t=2 with a=0 and b=10 gives 20.
        return a + (b - a) * t;
    }

    /**
     * Maps v from inMin..inMax onto outMin..outMax.
     */
    public static float mapRange(float v, float inMin, float inMax, float outMin, float outMax) {
        // Example: 5 on 0..10 maps to 150 on 100..200.
        return outMin + (v - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    public static void copy(String[] dst, String[] src) {
        // Copies dst.length items, so src must be at least that long or arraycopy throws.
        System.arraycopy(src, 0, dst, 0, dst.length);
    }

    public static void copy(float[] dst, float[] src) {
        System.arraycopy(src, 0, dst, 0, dst.length);
    }

    public static int[] ofSize(int size) {
        return new int[size];
    }
}
