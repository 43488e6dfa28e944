/*
 * Resolves theme colors for a Context, chiefly the color a widget uses when disabled.
 * resolveDisabledColor takes the disabled entry of a stateful color list if there is one.
 * Otherwise it scales the attribute color's alpha by the theme's disabledAlpha through
 * getDisabledColor. The resolvers share the one-element TEMP_ARRAY, overwritten on each call, and
 * a per-thread TypedValue. checkAppCompatTheme only logs an error when the theme lacks
 * windowActionBar.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

public class ThemeUtils {

    /**
     * Keeps one reusable TypedValue per thread instead of allocating one on each lookup.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /**
     * A negated attribute means the state is absent, so this set matches "not enabled".
     */
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public static final int[] EMPTY_STATE_SET = new int[0];

    public static final int[] TEMP_ARRAY = new int[1];

    public static int resolveDisabledColor(Context context, int colorAttr) {
        // First try resolve the attribute value. If it is a state-specific color
        // (which should have a value in disabled state), use the disabled state color
        final ColorStateList colorStateList = resolveColorStateList(context, colorAttr);
        if (colorStateList != null && colorStateList.isStateful()) {
            // If we have a disabled state color, use it
            return colorStateList.getColorForState(DISABLED_STATE_SET,
                    colorStateList.getDefaultColor());
        } else {
            // Otherwise, we will assume that the attributes value is just a color (not a state list)
            // and manually apply an alpha amount. First get the disabled alpha value...
            final TypedValue tv = obtainTypedValue();

            // Resolving references gives the final value; getFloat then reads it as a float.
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);

            final float disabledAlpha = tv.getFloat();

            // colorAttr is still an attribute id here; getDisabledColor resolves it. With alpha
            // 255 and disabledAlpha 0.3, 76.5 rounds to 77.
            return getDisabledColor(context, colorAttr, disabledAlpha);
        }
    }

    public static int resolveThemeAttrInt(Context context, int attr) {
        // The attribute goes into the shared array right before the lookup, which reads it.
        TEMP_ARRAY[0] = attr;

        final TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // A missing attribute yields 0, transparent black.
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static ColorStateList resolveColorStateList(Context context,
                                                       int attr) {
        TEMP_ARRAY[0] = attr;

        final TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // This can be null when the attribute is unset; resolveDisabledColor then takes the
            // alpha path.
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }


    public static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueHolder.get();
        // The TypedValue is created on a thread's first call and reused from then on.
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

    public static int getDisabledColor(Context context, int baseColor,
                                       float disabledAlpha) {
        // The parameter arrives as an attribute id and is replaced by the resolved color.
        baseColor = resolveThemeAttrInt(context, baseColor);
        final int originalAlpha = Color.alpha(baseColor);
        final int disabledAlphaInt = Math.round(disabledAlpha * originalAlpha);
        return ColorUtils.setAlphaComponent(baseColor, disabledAlphaInt);
    }

    public static void checkAppCompatTheme(View v, Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        // Stays true unless windowActionBar is present; the finally block recycles the array even
        // if the check throws.
        boolean failed = true;
        try {
            if (ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                failed = false;
            }
        } finally {
            ta.recycle();
        }

        if (failed) {
            // This only logs and does not throw, so the widget keeps working.
            Log.e("ThemeUtils", "View " + v.getClass() + " is an AppCompat widget that can only be used "
                    + "with a Theme.AppCompat theme (or descendant).");
        }
    }
}
