package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Stand-in for the app's interstitial-ad helper: the ads SDK is not available here, so
 * loadInterstitial loads nothing and interstitialAd stays null unless a test sets one.
 */
public class AdsManager {
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
    }
}
