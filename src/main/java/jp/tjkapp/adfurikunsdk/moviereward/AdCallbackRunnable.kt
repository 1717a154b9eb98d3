/*
 * Dispatches SDK callbacks and view actions by integer kind, casting target to the type each kind
 * expects: kind 4 rotates reward ads; any other kind treats target as an AppOpenAdWorker and
 * reports its playback start.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdCallbackRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {

            // AdfurikunRewardAd: switch to the next prepared ad
            4 -> {
                val rewardAd = target as AdfurikunRewardAd
                // The counter advances before indexing, so the first run shows prepareAdList[1].
                // With three prepared ads, two runs show entries 1 and 2; the third finds the
                // index out of range and posts nothing, which ends the rotation.
                rewardAd.mAdChangeCount++

                val adCount = rewardAd.prepareAdList.size
                if (adCount > rewardAd.mAdChangeCount) {
                    val nextAd = rewardAd.prepareAdList[rewardAd.mAdChangeCount]

                    rewardAd.changeAd(nextAd)

                    rewardAd.changeTask?.let { changeTask ->
                        rewardAd.changeDelay = rewardAd.changeSpan
                        rewardAd.nextChangeTime = System.currentTimeMillis() + rewardAd.changeDelay
                        rewardAd.handler?.postDelayed(changeTask, rewardAd.changeSpan)
                    }
                }
            }

            // AppOpenAdWorker.onStartPlaying()
            else -> {
                val worker = target as AppOpenAdWorker
                worker.workerListener?.onStartPlaying(worker.getAdData())
            }
        }
    }
}
