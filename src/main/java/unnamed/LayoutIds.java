/*
 * Supplies fixed integer ids for layout constraint keywords: sides, start and end, parent,
 * visibility states, and chain or size modes such as spread, packed, percent and wrap, all usable
 * as compile-time constants.
 */
package unnamed;

public final class LayoutIds {
    public static final int bottom = 2131296457;
    public static final int end = 2131296576;
    public static final int gone = 2131296715;
    public static final int invisible = 2131296746;

    public static final int left = 2131296768;

    public static final int packed = 2131296836;

    public static final int parent = 2131296838;

    public static final int percent = 2131296841;

    public static final int right = 2131296868;
    public static final int spread = 2131296919;

    public static final int spread_inside = 2131296920;

    public static final int start = 2131296931;
    public static final int top = 2131297011;
    public static final int wrap = 2131297069;
}
