/* Stand-in for the InMobi SDK's entry class (called members only): initialises on the main thread. */
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import standin.PlainAd;

public final class InMobiSdk {
    private static boolean initialized;
    private static Boolean ageRestricted;

    /**
     * Account id and consent are ignored here, unlike InMobi, which initialises with them.
     */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        PlainAd.post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete(null);
        });
    }

    public static String getVersion() {
        return "10.6.7";
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }
}
