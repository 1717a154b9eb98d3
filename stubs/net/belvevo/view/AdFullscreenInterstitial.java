/* Stand-in for Belvevo's fullscreen interstitial (called members only): loads and shows standin.PlainAd. */
package net.belvevo.view;

import android.app.Activity;

import net.belvevo.listener.AdFullscreenInterstitialListener;
import standin.PlainAd;

public final class AdFullscreenInterstitial {
    private final Activity activity;
    private final String frameId;
    private final AdFullscreenInterstitialListener listener;
    private boolean loaded;
    private boolean dismissed;

    public AdFullscreenInterstitial(Activity activity, String frameId, AdFullscreenInterstitialListener listener) {
        this.activity = activity;
        this.frameId = frameId;
        this.listener = listener;
    }

    public void load() {
        PlainAd.load("Belvevo", filled -> {
            loaded = filled;
            if (filled) {
                listener.onReceiveAd();
            } else {
                listener.onLoadFailure(new IllegalStateException("no ad for frame " + frameId));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            listener.onShowFailure(new IllegalStateException("not loaded"));
            return;
        }
        loaded = false;
        PlainAd.show(activity, "Belvevo", new PlainAd.Callbacks() {
            @Override public void onShown() { listener.onShowAd(); }
            @Override public void onCompleted() { }
            @Override public void onClosed() { if (!dismissed) listener.onCloseAd(); }
        });
    }

    /**
     * This only marks the ad closed: an ad already showing stays up, and from then on its close
     * never reaches onCloseAd.
     */
    public void dismiss() {
        dismissed = true;
        loaded = false;
    }
}
