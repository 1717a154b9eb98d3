/*
 * Stand-in for Google Mobile Ads' app-open ad (called members only): load() requests a plain ad (standin.PlainAd;
 * adstub.noFill=AdMob answers no fill), show() shows it and reports the full-screen callbacks.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import standin.PlainAd;

public final class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd() {
    }

    /**
     * Context, ad unit id, request and orientation are all ignored in this stub, and every load
     * goes to PlainAd, unlike Google Mobile Ads, which requests an ad for the given ad unit.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        PlainAd.load("AdMob", filled -> {
            if (filled) {
                callback.onAdLoaded(new AppOpenAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        PlainAd.show(activity, "AdMob", new PlainAd.Callbacks() {
            @Override public void onShown() {
                if (callback == null) return;
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }

            @Override public void onCompleted() { }

            @Override public void onClosed() { if (callback != null) callback.onAdDismissedFullScreenContent(); }
        });
    }
}
