package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the app's native-ad helper: the ads SDK is not available here, so no ad is ever
 * loaded and the ad slot stays hidden.
 */
public class NativeAdHelper {

    public static void loadNativeAd(Activity activity, FrameLayout adFrame) {
        adFrame.setVisibility(View.GONE);
    }

    /** The slot with its "ad" label inside; hidden like loadNativeAd's. */
    public static void load(Activity activity, FrameLayout adFrame, TextView adLabel) {
        loadNativeAd(activity, adFrame);
    }
}
