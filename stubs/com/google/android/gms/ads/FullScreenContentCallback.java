package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen ad callback (play-services-ads is not served
 * here).
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
