package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/**
 * Overlay of the focus blur tool to move, size and turn the sharp island (type 0 none, 1 radial,
 * 2 linear); it reports the island as fractions of its size plus a rotation.
 * TODO(focus blur): compile-only so far; it draws nothing and reports nothing.
 */
public class FocusView extends View {

    public interface FocusListener {
        void onFocusChanged(int focusType, float l, float t, float r, float b, float rotation, FocusView view);
    }

    public FocusView(Context context) {
        super(context);
    }

    public void setFocusType(int focusType) {
    }

    public void setDefaultNormalizedFocusRect(RectF rect) {
    }

    public void setDefaultRotation(float rotation) {
    }

    public void setFocusListener(FocusListener listener) {
    }
}
