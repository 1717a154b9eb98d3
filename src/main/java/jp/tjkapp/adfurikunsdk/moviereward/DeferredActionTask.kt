/*
 * Runnable that runs one deferred action picked by type, with obj cast to the class that type
 * expects; an obj of the wrong class throws ClassCastException. Type 6 starts the reward ad's
 * reward timing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class DeferredActionTask internal constructor(
    private val obj: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            6 -> (obj as AdfurikunRewardAd).run {
                rewardStartMillis = System.currentTimeMillis()
                // The gap since loadFinishTime is divided by 1000, so a 4500 ms gap is reported as
                // 4.
                val timeLagMilliSeconds: Long =
                    ((rewardStartMillis - loadFinishTime) / THOUSAND)
                AdfurikunRewardAd.adNetworkWorker?.sendPlayedIntervalEvent(timeLagMilliSeconds.toInt())
                // The close check runs after rewardTime times 1000, so 30 becomes 30000, and only
                // when both closeCheckTime and handler are set.
                closeCheckTime?.let { handler?.postDelayed(it, rewardTime * THOUSAND) }
            }
        }
    }

    companion object {
        private const val NATIVE_LOGTAG = "adfurikun/NativeAdWorker_Banner"
        private const val RECTANGLE_LOGTAG = "adfurikun/RectangleWorker_Banner"
        private const val THOUSAND = 1000L
    }
}
