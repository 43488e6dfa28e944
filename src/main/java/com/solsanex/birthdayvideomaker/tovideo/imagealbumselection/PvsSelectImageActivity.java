/*
 * Turns the images picked in the inherited selection screen into path strings and passes them to
 * SelectImageActivity under the "uris" extra. On API 29 and above each Uri goes through
 * MediaPathResolver, and on earlier versions getRealPathFromUri reads the content resolver's
 * "_data" column. If AdsManager holds an interstitial, navigation waits until that ad is dismissed
 * or fails to show. Every branch starts loading a new interstitial.
 */
package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.activity.SelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.schedular.InstaMovieMakerActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdsManager;
import unnamed.PhotoItem;
import unnamed.MediaPathResolver;

public class PvsSelectImageActivity extends InstaMovieMakerActivity {

    /**
     * A static field set in onCreate; getRealPathFromUri queries through it, so that method
     * depends on onCreate having run first.
     */
    public static Activity currentActivity;
    public static List<PhotoItem> imageItems;
    public MediaPathResolver mediaPathResolver;

    /**
     * Reads only the first row's "_data" value; if the query returns no rows the result stays
     * null.
     */
    public String getRealPathFromUri(Uri uri) {
        Cursor cursor = currentActivity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        String result = null;

        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndexOrThrow("_data");
            result = cursor.getString(idx);
        }

        cursor.close();
        return result;
    }

    @Override
    public void onImagesSelected(List<Uri> list) {
        final ArrayList<String> uriStrings = new ArrayList<>();
        new ArrayList<>();

        // The version split chooses how every Uri in the list is turned into a string; both loops
        // keep the selection order.
        if (Build.VERSION.SDK_INT >= 29) {
            for (int i = 0; i < list.size(); i++) {
                uriStrings.add(mediaPathResolver.resolve(list.get(i)));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                uriStrings.add(getRealPathFromUri(list.get(i)));
            }
        }

        // An interstitial held in AdsManager's static field delays navigation until one of the
        // callbacks below runs.
        if (AdsManager.interstitialAd != null) {
            AdsManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The static reference is cleared so the ad just shown is not shown again, and
                    // the next load starts at once.
                    AdsManager.interstitialAd = null;
                    AdsManager.loadInterstitial(PvsSelectImageActivity.this);
                    Intent intent = new Intent(PvsSelectImageActivity.this, SelectImageActivity.class);
                    intent.putStringArrayListExtra("uris", uriStrings);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdsManager.interstitialAd = null;
                    AdsManager.loadInterstitial(PvsSelectImageActivity.this);
                    Intent intent = new Intent(PvsSelectImageActivity.this, SelectImageActivity.class);
                    intent.putStringArrayListExtra("uris", uriStrings);
                    startActivity(intent);
                }
            });
            // After this call the method returns; the next screen is opened only from a callback
            // above.
            AdsManager.interstitialAd.show(PvsSelectImageActivity.this);
        } else {
            // With no ad ready, a load is started for the next time and navigation happens
            // straight away.
            AdsManager.loadInterstitial(PvsSelectImageActivity.this);
            Intent intent = new Intent(this, SelectImageActivity.class);
            intent.putStringArrayListExtra("uris", uriStrings);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Limits the selection to 100 images.
        setSelectionLimit(100);
        currentActivity = this;
        imageItems = new ArrayList<>();
        mediaPathResolver = new MediaPathResolver(this);
        setPrimaryColorRes(R.color.colbltrns);
        setSecondaryColorRes(R.color.editordrkblk);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
