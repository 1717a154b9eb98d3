/*
 * Runs one render or cleanup step picked by type: loading a JS tag view's HTML for two kinds of
 * banner worker, tearing down a carousel, showing a reward view's bitmap, reporting play start, or
 * checking cache expiry.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class RenderRunnable(private val v:Any?, private val type:Int) : Runnable {
    override fun run() {

        when (type) {
            0 -> {
                    val wb = v as BannerWorker_Banner
                    val view = wb.jsTagView
                    if (view != null) {
                        val amsg = wb.workerName
                        LogUtil.debug("adfurikun/BannerWorker_Banner", "$amsg: try loadRender()")
                        try {
                            // A view that passes its availability check loads at once; otherwise
                            // HTML loads only after addViewOnActivityTop succeeds.
                            if (view.isAvailabilityCheck()) {
                                view.loadHTML()
                            } else {
                                if (wb.addViewOnActivityTop(view)) {
                                    view.loadHTML()
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception ends the step after logging.
                            LogUtil.debug_e("adfurikun/BannerWorker_Banner", "$amsg: try loadRender() Exception", e)
                        }
                    }
            }
            1 -> {
                    val workerBanner = v as AdNetworkWorker_Banner
                    val view = workerBanner.jsTagView
                    if (view != null) {
                        val amsg = workerBanner.workerName
                        LogUtil.debug("adfurikun/AdNetworkWorker_Banner", "$amsg: try loadRender()")
                        try {
                            // Here the view is always added first, and HTML loads only if that
                            // succeeds.
                            if (workerBanner.addViewOnActivityTop(view)) {
                                view.loadHTML()
                            }
                        } catch (e: Exception) {
                            LogUtil.debug_e("adfurikun/AdNetworkWorker_Banner", "$amsg: try loadRender() Exception", e)
                        }
                    }
            }
            2 -> {
                    val carousel = v as AdfurikunCarousel
                    // The view is destroyed before the reference and listener are cleared.
                    carousel.carouselView?.destroy()
                    carousel.carouselView = null
                    carousel.listener = null
            }
            3 -> {
                val rcv = v as AdfurikunRewardAdView
                try {
                    rcv.bitmap?.let {
                        // A recycled bitmap is skipped, since drawing one throws.
                        if (!it.isRecycled) {
                            rcv.setImageBitmap(rcv.bitmap)
                        }
                    }
                } catch (e: Exception) {
                    // 処理なし
                }
            }
            4 -> {
                val movieData = v as MovieData
                // Called only if the SDK has a listener set.
                AdfurikunSdk.listener?.onStartPlaying(movieData)
            }
            else -> (v as BaseMediatorCommon).checkCacheExpiration(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
        }
    }
}
