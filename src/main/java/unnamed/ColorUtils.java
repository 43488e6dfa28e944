/*
 * Reads channels out of packed ARGB ints and rebuilds them, converting between 0..1 fractions,
 * bytes, HSV brightness and hex text with android.graphics.Color.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {
    public static float getAlphaFraction(int color) {
        return Color.alpha(color) / 255.0f;
    }

    public static float getBrightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    /**
     * Rounds rather than truncates, so 0.5 gives 127.5 and then 128. Nothing clamps the input.
     */
    public static int toColorByte(float fraction) {
        return Math.round(fraction * 255.0f);
    }


    public static int withAlpha(float alpha, int color) {
        // Keeps the low 24 RGB bits and replaces the top byte with the alpha, so alpha 0.5 on
        // 0xFF112233 gives 0x80112233.
        return (toColorByte(alpha) << 24) | (16777215 & color);
    }

    public static int withBrightness(int color, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }

    public static String toHexString(int color, boolean withAlpha) {
        // Without alpha the mask drops the top byte, so 0xFF112233 prints "#112233". The -1 mask
        // keeps all 32 bits, which prints "#FF112233".
        return String.format(withAlpha ? "#%08X" : "#%06X", new Object[]{Integer.valueOf(color & (withAlpha ? -1 : 16777215))}).toUpperCase();
    }
}
