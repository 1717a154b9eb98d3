/*
 * Runnable that performs one action chosen by type, casting obj to the class that type expects:
 * kind 2 ends the maio worker's loading state and loads again (its retry while no ad can show).
 * The other kinds (a click record, a banner view's removal, an ad close) are cut: see the README.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class DelayedActionTask internal constructor(
    private val obj: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            2 -> (obj as AdNetworkWorker_Maio).run {
                mIsLoading = false
                loadAd()
            }
        }
    }
}
