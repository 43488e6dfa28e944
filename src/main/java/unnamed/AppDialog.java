/*
 * An AlertDialog subclass with a protected constructor, so only subclasses or code in this package
 * can create it.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialog: an AlertDialog, built through the inherited AppDialog.Builder.
 */
public class AppDialog extends AlertDialog {

    protected AppDialog(Context context) {
        super(context);
    }
}
