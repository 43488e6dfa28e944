/*
 * Maps a background id to one of twelve fixed colours and gives it a chosen opacity.
 */
package unnamed;

import android.graphics.Color;

/**
 * The colours of the crop background strip, by id (ids below 0 are the blurred photo, not a
 * colour).
 */
public class ColorHelper {
    public static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF009688, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63,
    };

    /**
     * The colour of an id with the given opacity (1 = opaque).
     */
    public static int getColor(int id, float alpha) {
        // The double modulo wraps any id, negatives included, into 0 to 11: id -1 gives (-1 % 12 +
        // 12) % 12 = 11.
        int color = COLORS[(id % COLORS.length + COLORS.length) % COLORS.length];
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
