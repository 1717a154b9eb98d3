package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Point
import android.widget.RelativeLayout
import java.io.File

// caseId selects which deferred action is run on the given target
internal class WorkerTask(private val _this: Any, private val caseId: Int) : Runnable {
    /**
     * _this is cast to the type each case expects; a mismatched target throws ClassCastException.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                val worker = _this as AdNetworkWorker
                worker.listener?.onStartPlaying(worker.movieData)
            }
            1 -> {
                val banner = _this as BannerWorker_Banner
                try {
                    banner.removeViewOnActivityTop()
                } catch (e: Exception) {
                    LogUtil.debug_e(
                        "adfurikun/BannerWorker_Banner",
                        ": try loadRenderFinish() Exception" + banner.debugInfo,
                        e
                    )
                }
            }
            2 -> {
                AdNetworkWorker_AmoAd
                    .reloadBanner(this._this as AdNetworkWorker_AmoAd)
            }
            3 -> {
                // Does nothing when no carousel view exists.
                val carousel = (_this as AdfurikunCarousel).carouselView ?: return
                carousel.resume()
            }
            4 -> {
                with(AdfurikunInHouseNativeAd) {
                    val action = _this as AdfurikunInHouseNativeAd
                    // Advances to the next slide first. Past the last file, playback is finished
                    // and no further tick is scheduled.
                    action.currentIndex++
                    val adFiles = action.adFiles
                    if (adFiles.size <= action.currentIndex) {
                        sAdNetworkWorker?.finishPlaying()
                        return
                    }
                    val file: File = adFiles[action.currentIndex]
                    action.loadAdFile(file)
                    // Without a tick runnable the file is still loaded, but the countdown is not
                    // restarted.
                    val tickRunnable = action.tickRunnable ?: return
                    with(action) {
                        // Resets the countdown to a full interval, so nextSwitchTime is now plus
                        // slideIntervalMs.
                        remainingMs = slideIntervalMs
                        nextSwitchTime = System.currentTimeMillis() + remainingMs
                        handler?.postDelayed(tickRunnable, slideIntervalMs.toLong())
                    }
                }
            }
            5 -> {
                with(AdfurikunLightAdBase) {
                    val base = _this as AdfurikunLightAdBase
                    // Pending callbacks are removed before the handler is cleared; once it is null
                    // they could no longer be cancelled.
                    base.taskRunnable?.let {
                        base.handler?.removeCallbacks(it)
                    }
                    base.taskRunnable = null
                    base.handler = null
                    // -1 marks the interval as unset.
                    base.interval = -1
                    base.containerView?.removeAllViews()
                    base.containerView = null
                    base.lightAdWorker?.destroy()
                    base.lightAdWorker = null
                    base.getInfo?.destroy()
                    base.getInfo = null
                }
            }
            6 -> {
                with(AdfurikunRewardAd) {
                    val action = _this as AdfurikunRewardAd
                    try {
                        val display: Point = Util.getDisplaySize(action)
                        val screenWidth = display.x
                        val screenHeight = display.y

                        // The player's reported size, when a player exists, overrides the stored
                        // size. A missing size falls back to 0, which skips the resize.
                        if (action.moviePlayer != null) {
                            action.videoWidth = action.moviePlayer?.videoWidth ?: 0
                            action.videoHeight = action.moviePlayer?.videoHeight ?: 0
                        }
                        // Resizing happens only when the screen and video sizes are all positive;
                        // otherwise the view keeps its layout.
                        if (screenWidth > 0 && screenHeight > 0 && action.videoWidth > 0 && action.videoHeight > 0) {
                            val convert = Util.convertMoviePlayerSizeByScreen(
                                screenWidth, screenHeight,
                                action.videoWidth, action.videoHeight
                            )
                            val rlp = RelativeLayout.LayoutParams(convert.x, convert.y)
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                            if (action.moviePlayer != null && action.videoView != null) {
                                action.videoView?.layoutParams = rlp
                            }
                        }

                        // The end card is sized independently of the video, with the same
                        // positivity rule.
                        if (screenWidth > 0 && screenHeight > 0 && action.endCardWidth > 0 && action.endCardHeight > 0) {
                            val convert = Util.convertMoviePlayerSizeByScreen(
                                screenWidth, screenHeight,
                                action.endCardWidth, action.endCardHeight
                            )
                            val rlp = RelativeLayout.LayoutParams(convert.x, convert.y)
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                            action.endCardView?.layoutParams = rlp
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            7 -> {
                val worker = _this as AppOpenAdWorker
                worker.workerListener?.onAdClose(worker.getAdData())
            }
            8 -> {
                val common = _this as BaseMediatorCommon
                common.userAgent = GlossomAdsDevice.getUserAgent(AdfurikunSdk.getAppContext())
            }
            9 -> {
                val worker = _this as NativeAdWorker

                // The click is recorded and tracked before listeners are notified. Each listener
                // may be null, and every non-null one is called.
                worker.onClicked()
                AdfurikunEventTracker.sendAdClick(worker.adInfoDetail, worker.adNetworkKey, worker.customParams)
                worker.rectangleListener?.onRectangleViewClicked(worker.adView)
                worker.bannerListener?.onBannerViewClicked(worker.adView)
                worker.nativeAdListener?.onNativeAdViewClicked(worker.adView)
            }
            10 -> {
                NativeAdWorker_FiveCustom.loadAd(_this as NativeAdWorker_FiveCustom)
            }
            else -> {
                val passive = _this as RectangleMediatorPassive
                try {
                    passive.adInfo?.let {
                        passive.preInitNum = it.getPreInitNum()
                        // Loads at most preInitNum entries. For example, 5 entries with preInitNum
                        // 3 loads the first 3; preInitNum 0 or less loads none.
                        var size = it.getAdInfoDetailArray().size
                        if (size > 0) {
                            size = if (passive.preInitNum < size) passive.preInitNum else size
                            var i = 0
                            while (i < size) {
                                passive.loadAdInfoDetail(it.getAdInfoDetailArray()[i], true, false)
                                i++
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
