/*
 * Stand-in for Google Ad Manager's banner view. The SDK only looks for this class to tell that Google Mobile Ads
 * is in the app (AppOpenAdWorker); no member is called.
 */
package com.google.android.gms.ads.admanager;

public final class AdManagerAdView {
    private AdManagerAdView() {
    }
}
