/*
 * Runs one small deferred action on a single target object, chosen by the kind code given at
 * construction. The target is cast to the type that kind expects. Kinds 0 to 8 remove a banner
 * view, stop a Five worker's loading, resume banner or carousel views, tear down a native ad,
 * forward a finished-playing callback, start stock polling, flush queued application logs, and
 * refresh a movie mediator's info. Any higher code refreshes a RectangleMediator.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import org.json.JSONArray
import org.json.JSONObject

class CallbackTask: Runnable {
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }


    val target: Any?
    val kind: Int

    override fun run() {

        when (kind) {
            0 -> {
                val worker1 = target as BannerWorker_Banner
                // A failure while removing the view is only logged, so the thread running this
                // task never sees it.
                try {
                    worker1.removeViewOnActivityTop()
                } catch (e: Exception) {
                    LogUtil.debug_e(
                        "adfurikun/BannerWorker_Banner",
                        worker1.logPrefix + ": try loadRenderFinish() Exception",
                        e
                    )
                }
            }

            1 -> {
                val worker1 = target as AdNetworkWorker_Five
                // The loading flag is cleared before onLoadingStopped() is called, so that
                // callback already finds the worker marked as not loading.
                worker1.mIsLoading = false
                worker1.onLoadingStopped()
            }

            // The base and the view are resumed independently; whichever is null is skipped.
            2 -> {
                val detail = target as AdfurikunBanner
                val worker: AdfurikunBannerBase? = detail.bannerBase
                if (worker != null) {
                    worker.resume()
                }
                val bannerView: AdfurikunBannerView? = detail.bannerView
                if (bannerView != null) {
                    bannerView.resume()
                }
            }

            3 -> {
                val detail = target as AdfurikunCarousel
                val carouselView: AdfurikunCarouselView? = detail.carouselView
                if (carouselView != null) {
                    carouselView.resume()
                }
            }

            // Teardown runs in order: player, then view, then base, and finally the content and
            // listener references are dropped. The view is detached only when its parent is a
            // ViewGroup. Each reference is set to null even if it was already absent, so a second
            // run finds only nulls.
            4 -> {
                val detail = target as AdfurikunNativeAd
                val playerView: AdfurikunNativeAdPlayerView? = detail.playerView
                if (playerView != null) {
                    playerView.destroy()
                }
                detail.playerView = null

                val view: View? = detail.nativeAdView
                if (view != null && view.parent is ViewGroup) {
                    val viewGroup: ViewGroup = view.parent as ViewGroup
                    viewGroup.removeView(view)
                }
                detail.nativeAdView = null

                val nativeAdBase: AdfurikunNativeAdBase? = detail.nativeAdBase
                if (nativeAdBase != null) {
                    nativeAdBase.remove()
                }

                detail.adTitle = null
                detail.adText = null
                detail.adImage = null
                detail.adIcon = null

                detail.adListener = null
                detail.nativeAdBase = null
            }

            5 -> {

                val data = target as MovieData

                // The shared listener is read once into a local, so the null check and the call
                // use the same value.
                val adfurikunSdk_mListener = AdfurikunSdk.mListener

                if (adfurikunSdk_mListener != null) {
                    adfurikunSdk_mListener.onFinishedPlaying(data)
                }
            }

            6 -> {

                // Marks the stock as running, checks it at once, then posts stockRunnable on the
                // stock's handler 1000 ms later; without a handler, only the single check happens.
                val worker1 = target as AdfurikunStock
                LogUtil.debug_e("adfurikun/" + worker1.tag, worker1.appId + ":Stock start")
                worker1.isStopped = false
                worker1.checkStock()
                val worker2: Handler? = worker1.handler
                if (worker2 != null) worker2.postDelayed(
                    worker1.stockRunnable,
                    1000.toLong()
                )
            }

            7 -> {
                val param = target as GetInfo
                try {
                    // Drains the application log queue, parsing each entry's pramString as JSON
                    // and sending its application_log array with its id and sdk_time_ms
                    // (defaulting to now). mLatestGetInfo is set only when the queue is non-empty.
                    // A parse failure on one entry ends the drain, and entries not yet polled stay
                    // queued.
                    val queue = GlossomAdsEventTracker.applicationLogQueue
                    if (queue != null && queue.size() > 0) {
                        AdfurikunEventSender.mLatestGetInfo = param
                        var event: JSONObject? = queue.poll()
                        while (event != null) {
                            val params = JSONObject(event.optString("pramString", ""))
                            val paramString: String = params.toString()
                            if (!paramString.isBlank()) {
                                val id: String = params.optString("id", "")
                                val sdkTimeMs = params.optLong("sdk_time_ms", System.currentTimeMillis())
                                val applicationLog: JSONArray? = params.optJSONArray("application_log")
                                if (applicationLog != null) {
                                    AdfurikunEventSender.sendEvent(applicationLog, id, sdkTimeMs)
                                }
                            }
                            event = queue.poll()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }

            8 -> {
                val worker1 = target as MovieMediator
                // Asks the mediator to refetch info, using the server's cache expiration settings.
                worker1.requestGetInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
            }

            else -> {
                // Every code above 8 lands here.
                val worker1 = target as RectangleMediator
                worker1.requestGetInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
            }
        }
    }
}
