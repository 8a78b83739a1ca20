// Stand-in for Google Mobile Ads (an ad service, not served here): lets the app's code run; no ad is ever served.
package com.google.android.gms.ads.initialization;

/** The outcome of initialisation; carries nothing. */
public class InitializationStatus {
    public InitializationStatus() {
    }
}
