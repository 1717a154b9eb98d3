/*
 * Relays playback events of the older rewarded-ad API to the owning AdMobLowerReward's listener.
 * Opening starts playing, closing reports close, a failed show passes its integer code, and an
 * earned reward counts as finishing.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public final class AdMobLowerReward$RewardCallback extends RewardedAdCallback {

    public final AdMobLowerReward owner;

    public AdMobLowerReward$RewardCallback(AdMobLowerReward owner) {
        this.owner = owner;
    }

    public void onRewardedAdOpened() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onStartPlaying();
        }
    }

    public void onRewardedAdClosed() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Finishing is tied to the reward, not to closing, so a user who closes early produces
     * onAdClose without onFinishPlaying.
     */
    public void onUserEarnedReward(RewardItem rewardItem) {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFinishPlaying();
        }
    }

    public void onRewardedAdFailedToShow(int s) {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFailedPlaying(s);
        }
    }

}
