/*
 * Runs one deferred action chosen by the integer kind, first casting target to the type that kind
 * expects. Kind 6 ticks a reward-ad countdown; it keeps its state on the target and on
 * AdfurikunRewardAd's shared adNetworkWorker, and a target of the wrong type throws
 * ClassCastException at the cast.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

/**
 * target is typed Any so that one Runnable class can carry any of these receivers; kind alone
 * decides which cast and action apply.
 */
class ViewActionRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // AdfurikunRewardAd: one-second countdown tick
            6 -> {
                val rewardAd = target as AdfurikunRewardAd
                // Each run stands for one second and decrements first: a view starting at 3 shows
                // 2, then 1, and on the third run reaches 0 and takes the else branch.
                rewardAd.remainingSec--

                if (rewardAd.remainingSec > 0) {
                    rewardAd.countdownText?.text = rewardAd.remainingSec.toString()

                    // The next tick is posted only while the countdown is not marked ended; once
                    // isCountdownEnded is set, no further ticks are scheduled from here.
                    if (!rewardAd.isCountdownEnded) {
                        rewardAd.countdownTask?.let { countdownTask ->
                            rewardAd.handler?.postDelayed(countdownTask, 1000)
                        }
                    }

                    // skipSec stays 0 when there is no current worker.
                    var skipSec = 0
                    if (AdfurikunRewardAd.adNetworkWorker?.skipSec != null) {
                        skipSec = AdfurikunRewardAd.adNetworkWorker!!.skipSec
                    }
                    if (AdfurikunRewardAd.adNetworkWorker?.isSkipEnable() == true) {
                        // closeSec falls back to 5. The skip button appears once remainingSec
                        // drops to closeSec - skipSec or lower; for example, closeSec 5 and
                        // skipSec 2 show it from 3 seconds left.
                        val closeSec: Int = AdfurikunRewardAd.adNetworkWorker?.closeSec ?: AdNetworkWorker_9998.DEFAULT_CLOSE_SEC

                        if ((closeSec - skipSec) >= rewardAd.remainingSec) {
                            if (!rewardAd.isCountdownEnded) {
                                rewardAd.skipButton?.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // At zero, the close view replaces the play view only when closing is enabled;
                    // otherwise nothing changes, and because no tick is reposted the countdown
                    // stops here.
                    if (rewardAd.isCloseEnabled) {
                        rewardAd.setPlaying(false)
                        rewardAd.playView?.visibility = View.GONE
                        rewardAd.closeView?.visibility = View.VISIBLE

                        rewardAd.isCountdownEnded = true

                        AdfurikunRewardAd.adNetworkWorker?.sendDisplayedCloseButtonEvent()
                    }
                }
            }

        }
    }
}
