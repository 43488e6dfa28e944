/*
 * Holds a fixed table of 40 opaque text colours and hands them out by index, with count giving the
 * valid range.
 */
package unnamed;

/**
 * The fixed palette of text colours, 40 of them: neutrals, then reds and pinks, purples and blues,
 * cyans and greens, yellows and oranges. Every colour is distinct, so a colour finds its index.
 */
public class ColorPalette {
    private static final int[] COLORS = {
        0xFFFFFFFF, 0xFFD9D9D9, 0xFFA6A6A6, 0xFF808080, 0xFF595959, 0xFF333333, 0xFF000000, 0xFF5D4037,
        0xFFFFCDD2, 0xFFEF9A9A, 0xFFF44336, 0xFFC62828, 0xFFF8BBD0, 0xFFF06292, 0xFFE91E63, 0xFFAD1457,
        0xFFE1BEE7, 0xFFBA68C8, 0xFF9C27B0, 0xFF6A1B9A, 0xFFBBDEFB, 0xFF64B5F6, 0xFF2196F3, 0xFF1565C0,
        0xFFB2EBF2, 0xFF4DD0E1, 0xFF00BCD4, 0xFF00838F, 0xFFC8E6C9, 0xFF81C784, 0xFF4CAF50, 0xFF2E7D32,
        0xFFFFF9C4, 0xFFFFF176, 0xFFFFEB3B, 0xFFF9A825, 0xFFFFE0B2, 0xFFFFB74D, 0xFFFF9800, 0xFFEF6C00
    };

    /**
     * Taken from the table length, 40, so it follows any change to the table.
     */
    public static int count = COLORS.length;

    /**
     * There is no bounds check: an index outside 0 to count - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return COLORS[index];
    }
}
