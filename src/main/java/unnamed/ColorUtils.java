package unnamed;

import android.graphics.Color;

public class ColorUtils {
    public static float getAlphaFraction(int i) {
        return ((float) Color.alpha(i)) / 255.0f;
    }

    public static float getBrightness(int i) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        return fArr[2];
    }

    public static int toColorByte(float f) {
        return Math.round(f * 255.0f);
    }


    public static int withAlpha(float alpha, int color) {
        // Alpha 0.5 rounds to 128 (0x80) in the top byte; the low 24 color bits are kept.
        return (toColorByte(alpha) << 24) | (16777215 & color);
    }

    public static int withBrightness(int i, float f) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        fArr[2] = f;
        return Color.HSVToColor(fArr);
    }

    public static String toHexString(int i, boolean withAlpha) {
        // Without alpha the top byte is masked off, so 0xFF00FF00 gives "#00FF00".
        return String.format(withAlpha ? "#%08X" : "#%06X", new Object[]{Integer.valueOf(i & (withAlpha ? -1 : 16777215))}).toUpperCase();
    }
}
