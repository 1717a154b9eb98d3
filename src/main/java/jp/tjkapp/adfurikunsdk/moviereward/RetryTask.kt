package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Tries the maio worker's load again (kind 2, the only kind).
 */
internal class RetryTask(private val worker: AdNetworkWorker_Maio, private val kind: Int) : Runnable {
    override fun run() {
        worker.loadAd()
    }
}
