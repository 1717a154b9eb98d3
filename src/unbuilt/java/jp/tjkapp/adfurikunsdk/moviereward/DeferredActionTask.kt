/*
 * Runnable that runs one deferred action picked by type, with obj cast to the class that type
 * expects; an obj of the wrong class throws ClassCastException. Actions cover recording an
 * impression, starting reward timing, reading the user agent, raising the native ad overlay,
 * clearing loading flags, loading JS tag HTML, reporting play start and refreshing banner cache
 * expiration.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class DeferredActionTask internal constructor(
    private val obj: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            2 -> (obj as AdNetworkWorkerCommon).run {
                ApiAccessUtil.recImpression(
                    appId,
                    uuid,
                    adNetworkKey,
                    adNetworkClientKey,
                    "",
                    customParams
                )
            }

            6 -> (obj as AdfurikunRewardAd).run {
                rewardStartMillis = System.currentTimeMillis()
                // The gap since loadFinishTime is divided by 1000, so a 4500 ms gap is reported as
                // 4.
                val timeLagMilliSeconds: Long =
                    ((rewardStartMillis - loadFinishTime) / THOUSAND)
                AdfurikunRewardAd.eventTracker?.sendPlayedIntervalEvent(timeLagMilliSeconds.toInt())
                // The close check runs after rewardTime times 1000, so 30 becomes 30000, and only
                // when both closeCheckTime and handler are set.
                closeCheckTime?.let { handler?.postDelayed(it, rewardTime * THOUSAND) }
            }

            4 -> (obj as AdfurikunLightAdBase).run {
                userAgent = GlossomAdsDevice.getUserAgent(AdfurikunSdk.appContext)
            }

            5 -> (obj as AdfurikunNativeAd).run {
                // The overlay is raised only when a native ad view exists and there is a current
                // activity.
                if (nativeAdView != null) {
                    AdfurikunSdk.currentActivity?.let { activity ->
                        AdfurikunNativeAd.getOverlayLayout(activity).bringToFront()
                    }
                }
            }

            3 -> (obj as AdNetworkWorker_UnityAds).run {
                mIsLoading = false
                onLoadingStopped()
            }

            1 -> (obj as RectangleWorker_Banner).run {
                // Without a JS tag view, run returns with nothing done.
                val view = jsTagView ?: return
                LogUtil.debug(RECTANGLE_LOGTAG, "$adNetworkName: try loadRender()")

                try {
                    // With availability checking the HTML loads directly; otherwise the view is
                    // first added on top of the activity, and the HTML loads only if that add
                    // returns true.
                    if (view.isAvailabilityCheck) {
                        view.loadHTML()
                    } else {
                        val retLoadRender = addViewOnActivityTop(view)
                        if (retLoadRender) {
                            view.loadHTML()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.debug_e(RECTANGLE_LOGTAG, "$adNetworkName: try loadRender() Exception", e)
                }
            }

            0 -> (obj as NativeAdWorker_Banner).run {
                // Same flow as type 1, for NativeAdWorker_Banner, logged under its own tag.
                val view = jsTagView ?: return
                LogUtil.debug(NATIVE_LOGTAG, "$adNetworkName: try loadRender()")

                try {
                    if (view.isAvailabilityCheck) {
                        view.loadHTML()
                    } else {
                        val retLoadRender = addViewOnActivityTop(view)
                        if (retLoadRender) {
                            view.loadHTML()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.debug_e(NATIVE_LOGTAG, "$adNetworkName: try loadRender() Exception", e)
                }
            }

            7 -> AdfurikunSdk.adfurikunListener?.onStartPlaying(
                obj as MovieData
            )

            8 -> (obj as BannerMediator).run {
                updateCacheExpiration(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
            }

            else -> (obj as BannerWorker_Vungle).run {
                mIsLoading = false
                onBannerLoadingStopped()
            }
        }
    }

    companion object {
        private const val NATIVE_LOGTAG = "adfurikun/NativeAdWorker_Banner"
        private const val RECTANGLE_LOGTAG = "adfurikun/RectangleWorker_Banner"
        private const val THOUSAND = 1000L
    }
}
