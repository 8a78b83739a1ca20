// Stand-in for Google Mobile Ads (an ad service, not served here): lets the app's code run; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Initialisation entry point; there is nothing to initialise. */
public class MobileAds {
    static final String NO_AD = "No ad is served here.";

    /** Runs r later on the main thread. */
    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private MobileAds() {
    }

    /**
     * Empty body; the library starts its SDK here.
     */
    public static void initialize(Context context) {
    }

    /** Reports completion to the listener on the main thread. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
