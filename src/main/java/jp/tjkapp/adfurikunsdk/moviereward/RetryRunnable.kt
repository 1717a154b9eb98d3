package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Tries the InMobi worker's load again (kind 3, the only kind).
 */
class RetryRunnable(private val worker: AdNetworkWorker_InMobi, private val kind: Int) : Runnable {
    override fun run() {
        worker.preloadWithRetry()
    }
}
