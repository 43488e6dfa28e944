package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads error type (play-services-ads is not served here).
 */
public class AdError {
}
