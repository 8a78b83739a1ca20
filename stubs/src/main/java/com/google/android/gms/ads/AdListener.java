// Stand-in for Google Mobile Ads (an ad service, not served here): lets the app's code run; no ad is ever served.
package com.google.android.gms.ads;

/** Receives banner ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
