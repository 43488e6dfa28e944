package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Colour-wheel dialog for the brush colour.
 * TODO(issue 5): compile-only so far; the dialog is empty and picks nothing.
 */
public class ColorPickerDialog extends Dialog {

    public interface Listener {
        void onColorPicked(int color);
    }

    public ColorPickerDialog(Context context) {
        super(context);
    }

    public void setColor(int color) {
    }

    public void setListener(Listener listener) {
    }
}
