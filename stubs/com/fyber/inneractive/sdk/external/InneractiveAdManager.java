/* Stand-in for Fyber Marketplace's SDK entry class (called members only). */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

import standin.PlainAd;

public final class InneractiveAdManager {
    static Context context;
    static Boolean gdprConsent;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        InneractiveAdManager.context = context.getApplicationContext();
        PlainAd.post(() -> listener.onFyberMarketplaceInitialized(
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    public static String getVersion() {
        return "8.2.4";
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }
}
