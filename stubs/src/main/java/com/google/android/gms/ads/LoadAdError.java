// Stand-in for Google Mobile Ads (an ad service, not served here): lets the app's code run; no ad is ever served.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {
    private final String message;

    /**
     * Carries no error code, unlike the library.
     */
    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
