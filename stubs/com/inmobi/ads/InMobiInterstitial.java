/* Stand-in for an InMobi interstitial (called members only): loads and shows standin.PlainAd. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

import standin.PlainAd;

public final class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        PlainAd.load("InMobi", filled -> {
            ready = filled;
            if (filled) {
                // The creative id is built from the placement id in this stub, whereas InMobi
                // reports the id of the creative it served.
                AdMetaInfo info = new AdMetaInfo("inmobi-" + placementId);
                listener.onAdFetchSuccessful(this, info);
                listener.onAdLoadSucceeded(this, info);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        PlainAd.show(context, "InMobi", new PlainAd.Callbacks() {
            @Override public void onShown() {
                listener.onAdDisplayed(InMobiInterstitial.this, new AdMetaInfo("inmobi-" + placementId));
                listener.onAdImpression(InMobiInterstitial.this);
            }
            @Override public void onCompleted() { listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<>()); }
            @Override public void onClosed() { listener.onAdDismissed(InMobiInterstitial.this); }
        });
    }
}
