/*
 * Holds fixed integer identifiers for a card view's attributes: elevation, background color,
 * corner radius, per-side padding, compat padding, corner-overlap prevention and a style
 * reference. Being literals, they can be used as compile-time constants wherever the attributes
 * are read.
 */
package unnamed;

public final class CardViewAttr {
    public static final int cardElevation = 2130968705;
    public static final int cardBackgroundColor = 2130968703;
    public static final int cardMaxElevation = 2130968706;
    public static final int cardUseCompatPadding = 2130968708;
    public static final int contentPadding = 2130968777;
    public static final int contentPaddingRight = 2130968780;
    public static final int contentPaddingLeft = 2130968779;
    public static final int contentPaddingTop = 2130968781;
    public static final int contentPaddingBottom = 2130968778;
    public static final int cardCornerRadius = 2130968704;
    public static final int cardViewStyle = 2130968709;

    public static final int cardPreventCornerOverlap = 2130968707;
}
