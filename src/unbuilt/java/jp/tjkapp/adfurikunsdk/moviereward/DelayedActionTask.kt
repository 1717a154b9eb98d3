/*
 * Runnable that performs one action chosen by type, casting obj to the class that type expects:
 * recording a click, removing a banner view, ending a loading state, or reporting an ad close.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class DelayedActionTask internal constructor(
    private val obj: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            1 -> (obj as AdNetworkWorkerCommon).run {
                ApiAccessUtil.recClick(
                    appId,
                    uuid,
                    adNetworkKey,
                    adNetworkClientKey,
                    customParams
                )
            }

            0 -> (obj as NativeAdWorker_Banner).run {
                // A failure while removing the view is logged rather than rethrown, so it does not
                // escape run.
                try {
                    removeViewOnActivityTop()
                } catch (e: Exception) {
                    LogUtil.debug_e(
                        LOGTAG,
                        "$adNetworkName: try loadRenderFinish() Exception",
                        e
                    )
                }
            }

            2 -> (obj as AdNetworkWorker_Maio).run {
                mIsLoading = false
                onLoadingStopped()
            }

            else -> {
                // Any type other than 0, 1 or 2 treats obj as MovieData.
                AdfurikunSdk.adfurikunListener?.onAdClose(obj as MovieData)
            }
        }
    }

    companion object {
        private const val LOGTAG = "adfurikun/NativeAdWorker_Banner"
    }
}
