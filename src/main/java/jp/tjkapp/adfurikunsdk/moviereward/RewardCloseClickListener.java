/*
 * Closes the reward ad on a click: it destroys the ad first, then finishes the worker's playback
 * only when shouldFinishPlaying is set and a worker exists, and calls closeAd last.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RewardCloseClickListener implements View.OnClickListener {
    public final AdfurikunRewardAd rewardAd;

    public RewardCloseClickListener(AdfurikunRewardAd rewardAd) {
        super();
        this.rewardAd = rewardAd;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(rewardAd, "this$0");
        rewardAd.destroy();
        // With the flag unset, or with no current worker, closeAd runs without stopping playback.
        if (rewardAd.shouldFinishPlaying) {
            AdNetworkWorker_9998 adNetworkWorker = AdfurikunRewardAd.adNetworkWorker;
            if (adNetworkWorker != null) {
                adNetworkWorker.finishPlaying();
            }
        }
        rewardAd.closeAd();
    }
}
