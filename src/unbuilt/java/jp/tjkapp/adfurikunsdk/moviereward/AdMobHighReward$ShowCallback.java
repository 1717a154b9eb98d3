/*
 * Relays full-screen events for a rewarded ad to the owner's fullScreenListener, and skips the
 * report when that listener is null. Unlike the interstitial callback, a dismissal reports only
 * onAdClose and makes no onFinishPlaying call here. Showing reports onStartPlaying, and
 * impressions reach only the superclass.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdMobHighReward$ShowCallback extends FullScreenContentCallback {

    public final AdMobHighReward owner;

    public AdMobHighReward$ShowCallback(AdMobHighReward owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The owner's rewardedAd is cleared before the listener runs, so onAdClose already sees no
        // ad held.
        owner.rewardedAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure clears the ad, then reports onFailedPlaying, so load() can run again.
        super.onAdFailedToShowFullScreenContent(adError);
        owner.rewardedAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFailedPlaying(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The listener is read when the event fires, so a listener that is null at that moment
        // misses onStartPlaying.
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onStartPlaying();
        }
    }

}
