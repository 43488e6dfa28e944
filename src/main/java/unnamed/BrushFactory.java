/*
 * Turns a kind number into a new Brush instance.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.solsanex.birthdayvideomaker.R;

/**
 * Builds a brush of a kind: the pens of KindAdapter's items (0 QuadPenTool, 1 SmoothPenTool), and
 * the magic brush tips of TipAdapter's items (an index into TIPS), which stamp their image.
 */
public class BrushFactory {
    public static final int[] TIPS = {R.drawable.magic_tip_oval, R.drawable.magic_tip_square, R.drawable.magic_tip_ring};

    public static Brush create(int kind) {
        // Any kind other than 1, unknown ones included, gives a QuadPenTool.
        return kind == 1 ? new SmoothPenTool() : new QuadPenTool();
    }

    public static Brush create(int kind, Context context) {
        // kind must be 0 to 2, an index into TIPS; any other value throws
        // ArrayIndexOutOfBoundsException.
        return new StampTool(ContextCompat.getDrawable(context, TIPS[kind]));
    }
}
