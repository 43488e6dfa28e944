package unnamed;

import android.content.Context;

/**
 * Builds a brush of a kind (KindAdapter / TipAdapter items).
 * TODO(issue 5): compile-only so far; every kind is a QuadPenTool.
 */
public class BrushFactory {

    public static Brush create(int kind) {
        return new QuadPenTool();
    }

    public static Brush create(int kind, Context context) {
        return new QuadPenTool();
    }
}
