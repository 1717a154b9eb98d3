/*
 * Receives the outcome of one RewardedAd.load request for its owning AdMobHighReward. It stores
 * the loaded ad or clears it on failure, then passes success, or AdMob's error code and message,
 * to the owner's listener if one is present.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdMobHighReward$LoadCallback extends RewardedAdLoadCallback {

    public final AdMobHighReward owner;

    public AdMobHighReward$LoadCallback(AdMobHighReward owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        owner.rewardedAd = rewardedAd;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareSuccess();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Cleared so isPrepared turns false and a later load is not skipped.
        owner.rewardedAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareFailure(adError.getCode(), adError.getMessage());
        }
    }

}
