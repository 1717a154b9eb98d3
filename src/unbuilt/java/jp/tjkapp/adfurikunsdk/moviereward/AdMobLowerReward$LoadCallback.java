/*
 * Turns the older rewarded-ad load results into AdMobLowerFullScreenListener calls for its owning
 * AdMobLowerReward. Success becomes onPrepareSuccess and failure becomes onPrepareFailure with its
 * integer code, and only when the owner has a listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdMobLowerReward$LoadCallback extends RewardedAdLoadCallback {

    public final AdMobLowerReward owner;

    public AdMobLowerReward$LoadCallback(AdMobLowerReward owner) {
        this.owner = owner;
    }

    public void onRewardedAdLoaded() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareSuccess();
        }
    }

    public void onRewardedAdFailedToLoad(int s) {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareFailure(s);
        }
    }

}
