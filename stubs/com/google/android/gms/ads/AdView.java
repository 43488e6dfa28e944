package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner view (play-services-ads is not served here): the
 * members the app calls, doing nothing, since no banner is ever shown.
 */
public class AdView {

    /**
     * Releases no ad, unlike the SDK's.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
