/* Stand-in for the AdColony SDK's entry class (called members only): requests fill from standin.PlainAd. */
package com.adcolony.sdk;

import android.app.Activity;

import standin.PlainAd;

public final class AdColony {
    static Activity activity;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId) {
        AdColony.activity = activity;
        return true;
    }

    /**
     * Returns this fixed string, while the real SDK reports the version of the library actually in
     * use.
     */
    public static String getSDKVersion() {
        return "4.8.0";
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (activity == null) return false;
        PlainAd.load("AdColony", filled -> {
            if (filled) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
