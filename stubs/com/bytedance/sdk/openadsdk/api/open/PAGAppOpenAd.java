/*
 * Stand-in for Pangle's app-open ad (called members only): loadAd() requests a plain ad (standin.PlainAd;
 * adstub.noFill=Pangle answers no ad), show() shows it and reports the show callbacks.
 */
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import standin.PlainAd;

public final class PAGAppOpenAd {
    /** Pangle's code for a request that got no ad. */
    public static final int NO_AD = 20001;

    private PAGAppOpenAdInteractionCallback callback;

    private PAGAppOpenAd() {
    }

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PlainAd.load("Pangle", filled -> {
            if (filled) {
                listener.onAdLoaded(new PAGAppOpenAd());
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        PAGAppOpenAdInteractionCallback listener = callback;
        PlainAd.show(activity, "Pangle", new PlainAd.Callbacks() {
            @Override public void onShown() { if (listener != null) listener.onAdShowed(); }

            @Override public void onCompleted() { }

            @Override public void onClosed() { if (listener != null) listener.onAdDismissed(); }
        });
    }
}
