/*
 * Receives the outcome of one InterstitialAd.load request for its owning AdMobHighInterstitial. It
 * writes the loaded ad into the owner, or null on failure, then forwards success or AdMob's error
 * code and message to the owner's listener if one is set.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdMobHighInterstitial$LoadCallback extends InterstitialAdLoadCallback {

    public final AdMobHighInterstitial owner;

    public AdMobHighInterstitial$LoadCallback(AdMobHighInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Stored before the listener call, so isPrepared already reports true inside
        // onPrepareSuccess.
        owner.interstitialAd = interstitialAd;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareSuccess();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        owner.interstitialAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareFailure(adError.getCode(), adError.getMessage());
        }
    }

}
