// Stand-in for Google Mobile Ads (an ad service, not served here): lets the app's code run; no ad is ever served.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad; loading always fails, so none is ever handed out or shown. */
public abstract class InterstitialAd {
    protected InterstitialAd() {
    }

    /** Reports onAdFailedToLoad ("No ad is served here.") on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        // adUnitId and request are ignored; loading never succeeds.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError("No ad is served here."));
            }
        });
    }

    public abstract void show(Activity activity);
}
