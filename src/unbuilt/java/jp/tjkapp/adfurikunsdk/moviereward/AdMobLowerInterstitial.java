/*
 * Drives one ad object from the older instance-based AdMob InterstitialAd API. init must come
 * first: it builds the ad for the activity, sets the unit id and attaches
 * AdMobLowerInterstitial$Listener, which relays events to fullScreenListener. load then sends a
 * request on that object, isLoading and isPrepared ask it for its state, and play shows it. Before
 * init, or after destroy, load and play do nothing and isLoading and isPrepared report false.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobLowerInterstitial {

    public InterstitialAd interstitialAd;
    public AdMobLowerInterstitial$Listener loadCallback;
    public AdMobLowerFullScreenListener fullScreenListener;

    public final boolean isLoading() {
        InterstitialAd ad = interstitialAd;
        return ad != null && ad.isLoading();
    }

    public final boolean isPrepared() {
        InterstitialAd ad = interstitialAd;
        return ad != null && ad.isLoaded();
    }

    public final void destroy() {
        interstitialAd = null;
        loadCallback = null;
        fullScreenListener = null;
    }

    public final void init(Activity activity, String adUnitId) {
        // A null or rejected id returns early and leaves any earlier ad in place.
        if (activity == null || adUnitId == null || h6.g.G(adUnitId)) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(activity);
        interstitialAd = ad;
        ad.setAdUnitId(adUnitId);
        // The listener is kept across init calls, so a second init reuses it on the new ad.
        if (loadCallback == null) {
            loadCallback = new AdMobLowerInterstitial$Listener(this);
        }
        ad.setAdListener(loadCallback);
    }

    /**
     * Silences Lint's permission warning for loadAd.
     */
    @SuppressLint("MissingPermission")
    public final void load(Boolean npa) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // npa is sent as "1" or "0" in the AdMob adapter extras; a null npa sends none.
        if (npa != null) {
            boolean npaValue = npa;
            Bundle bundle = new Bundle();
            bundle.putString("npa", npaValue ? "1" : "0");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.loadAd(builder.build());
        }
    }

    public final void play() {
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show();
        }
    }

    public final void setListener(AdMobLowerFullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }
}
