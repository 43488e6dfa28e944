/*
 * Inflates the shared bar layout into the caller's root and keeps its back, title and Done views
 * for the screen to wire up.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.R;

/**
 * The top bar of a screen: back, title and a Done action (hidden until showDone). It inflates its
 * views into the given root.
 */
public class NavigationBar {
    public TextView titleTextView;
    public TextView doneTextView;
    public View backView;
    /** The Done action; the same view as doneTextView. */
    public View doneView;

    public NavigationBar(ViewGroup root) {
        // The bar is attached straight to root, so the lookups below search root and find the
        // bar's views there.
        LayoutInflater.from(root.getContext()).inflate(R.layout.navigation_bar, root, true);
        titleTextView = root.findViewById(R.id.nav_title);
        doneTextView = root.findViewById(R.id.nav_done);
        backView = root.findViewById(R.id.nav_back);
        doneView = doneTextView;
    }

    public void showDone() {
        // There is no matching hide, so Done stays visible once shown.
        doneView.setVisibility(View.VISIBLE);
    }
}
