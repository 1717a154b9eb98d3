/*
 * Wraps one AdMob interstitial through the InterstitialAd.load API. init stores the unit id, and
 * load sends a request whose result AdMobHighInterstitial$LoadCallback writes back into
 * interstitialAd. play shows the stored ad with a fresh AdMobHighInterstitial$ShowCallback, and
 * the listener set through setListener receives the events.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdMobHighInterstitial {

    public InterstitialAd interstitialAd;
    public AdMobHighInterstitial$LoadCallback loadCallback;
    public AdMobHighFullScreenListener fullScreenListener;

    /**
     * Never null, because init turns a null id into the empty string.
     */
    public String adUnitId = "";

    public final boolean isPrepared() {
        return interstitialAd != null;
    }

    public final void destroy() {
        interstitialAd = null;
        loadCallback = null;
        fullScreenListener = null;
        adUnitId = "";
    }

    public final void init(String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public final void load(Activity activity, Boolean npa) {
        // No request is sent without an activity, when h6.g.G flags the unit id, or while an ad is
        // already held, so repeated calls don't stack loads.
        if (activity == null || h6.g.G(adUnitId) || isPrepared()) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // The npa extra goes to the AdMob adapter as "1" or "0"; a null npa leaves it out, so the
        // SDK default applies.
        if (npa != null) {
            boolean npaValue = npa;
            Bundle bundle = new Bundle();
            bundle.putString("npa", npaValue ? "1" : "0");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        // Created once and reused by later loads; destroy drops it, so the next load makes a new
        // one.
        if (loadCallback == null) {
            loadCallback = new AdMobHighInterstitial$LoadCallback(this);
        }

        AdMobHighInterstitial$LoadCallback callback = loadCallback;
        if (callback != null) {
            InterstitialAd.load(activity, adUnitId, builder.build(), callback);
        }
    }

    public final void play(Activity activity) {
        if (activity == null) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Without a loaded ad, play does nothing and no listener is told.
        if (ad != null) {
            ad.setFullScreenContentCallback(new AdMobHighInterstitial$ShowCallback(this));
            ad.show(activity);
        }
    }

    public final void setListener(AdMobHighFullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }
}
