/*
 * Forwards AdMob's earned-reward callback as onFinishPlaying on the owner's full-screen listener;
 * the reward item is ignored, and nothing is called when the listener is null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class AdMobRewardListener(private val owner: AdMobHighReward) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        owner.fullScreenListener?.onFinishPlaying()
    }
}
