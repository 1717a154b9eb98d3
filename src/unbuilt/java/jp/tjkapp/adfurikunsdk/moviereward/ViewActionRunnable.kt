/*
 * Runs one deferred action chosen by the integer kind, first casting target to the type that kind
 * expects. The actions are removing a banner view, recording a finished playback, ending a Vungle
 * load, tearing down a light ad, resuming a native ad or pausing a rectangle, ticking a reward-ad
 * countdown, and starting a Five custom load. Any other kind pre-initializes workers for a
 * NativeAdMediatorPassive. Every branch keeps its state on the target or on AdfurikunRewardAd's
 * shared currentWorker, and a target of the wrong type for its kind throws ClassCastException at
 * the cast.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.elvovia.ad.FiveAdNative

/**
 * target is typed Any so that one Runnable class can carry any of these receivers; kind alone
 * decides which cast and action apply.
 */
class ViewActionRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {

            // RectangleWorker_Banner.removeViewOnActivityTop()
            0 -> {
                val worker = target as RectangleWorker_Banner
                try {
                    worker.removeViewOnActivityTop()
                } catch (e: Exception) {
                    // Exceptions from the removal are only logged under the worker's network name
                    // and are not rethrown.
                    LogUtil.debug_e(
                        "adfurikun/RectangleWorker_Banner",
                        "${worker.adNetworkName}: try loadRenderFinish() Exception",
                        e
                    )
                }
            }

            // ApiAccessUtil.recFinished
            1 -> {
                val worker = target as AdNetworkWorkerCommon
                // The worker's identifiers and custom parameters are passed straight through, and
                // nothing is read back.
                ApiAccessUtil.recFinished(
                    worker.appId,
                    worker.adNetworkKey,
                    worker.userAdId,
                    worker.lookupId,
                    worker.customParams
                )
            }

            // AdNetworkWorker_Vungle: loading has ended
            2 -> {
                val worker = target as AdNetworkWorker_Vungle
                // The flag is cleared before onLoadFinished runs, so the callback already sees the
                // worker as not loading.
                worker.mIsLoading = false
                worker.onLoadFinished()
            }

            // AdfurikunLightAdBase: release the handler, views and workers
            3 -> {
                val view = target as AdfurikunLightAdBase
                // The pending wait task is removed from the handler before either reference is
                // nulled; dropping only the references would leave the task queued to run against
                // a torn-down view.
                view.waitApiTask?.let { wWaitApiSpan ->
                    view.handler?.let {
                        it.removeCallbacks(wWaitApiSpan)
                    }
                }
                view.waitApiTask = null
                view.handler = null
                view.currentIndex = -1

                // Child views are removed before the container reference is dropped, then the
                // worker and info objects are destroyed and cleared; every step tolerates null, so
                // a second run does nothing more.
                view.adContainer?.removeAllViews()
                view.adContainer = null

                view.lightAdWorker?.destroy()
                view.lightAdWorker = null

                view.getInfo?.destroy()
                view.getInfo = null
            }

            // AdfurikunNativeAd: resume
            4 -> {
                val view = target as AdfurikunNativeAd
                // Base and player are resumed independently, and either one is skipped when null.
                view.nativeAdBase?.resume()
                view.playerView?.resume()
            }

            // AdfurikunRectangle: pause
            5 -> {
                val view = target as AdfurikunRectangle
                view.rectangleBase?.pause()
                view.rectangleView?.pause()
            }

            // AdfurikunRewardAd: one-second countdown tick
            6 -> {
                val view = target as AdfurikunRewardAd
                // Each run stands for one second and decrements first: a view starting at 3 shows
                // 2, then 1, and on the third run reaches 0 and takes the else branch.
                view.remainingSec--

                if (view.remainingSec > 0) {
                    view.countdownText?.text = view.remainingSec.toString()

                    // The next tick is posted only while the countdown is not marked ended; once
                    // isCountdownEnded is set, no further ticks are scheduled from here.
                    if (!view.isCountdownEnded) {
                        view.countdownTask?.let { wTimerSpan ->
                            view.handler?.postDelayed(wTimerSpan, 1000)
                        }
                    }

                    // skipSec stays 0 when there is no current worker.
                    var skipSec = 0
                    if (AdfurikunRewardAd.currentWorker?.skipSec != null) {
                        skipSec = AdfurikunRewardAd.currentWorker!!.skipSec
                    }
                    if (AdfurikunRewardAd.currentWorker?.isSkipEnable == true) {
                        // closeSec falls back to 5. The skip button appears once remainingSec
                        // drops to closeSec - skipSec or lower; for example, closeSec 5 and
                        // skipSec 2 show it from 3 seconds left.
                        val closeSec: Int = AdfurikunRewardAd.currentWorker?.closeSec ?: 5

                        if ((closeSec - skipSec) >= view.remainingSec) {
                            if (!view.isCountdownEnded) {
                                view.skipButton?.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // At zero, the close view replaces the play view only when closing is enabled;
                    // otherwise nothing changes, and because no tick is reposted the countdown
                    // stops here.
                    if (view.isCloseEnabled) {
                        view.setPlaying(false)
                        view.playView?.visibility = View.GONE
                        view.closeView?.visibility = View.VISIBLE

                        view.isCountdownEnded = true

                        AdfurikunRewardAd.currentWorker?.sendDisplayedCloseButtonEvent()
                    }
                }
            }

            // LightAdWorker_FiveCustom.load
            7 -> {
                val worker = target as LightAdWorker_FiveCustom
                // Without an application context, nothing is created and no load starts.
                val context = AdfurikunSdk.getAppContext()
                if (context != null) {
                    // A new FiveAdNative is built on every run and stored on the worker, replacing
                    // any earlier one.
                    val fiveAd =
                        FiveAdNative(context, worker.slotId)
                    worker.fiveAdNative = fiveAd

                    // Each listener is created once per worker and reused, so repeated loads
                    // attach the same listener objects.
                    if (worker.mFiveAdLoadListener == null) {
                        worker.mFiveAdLoadListener =
                            FiveCustomAdLoadListener(worker, worker)
                    }
                    val fiveAdLoadListener = worker.mFiveAdLoadListener
                    fiveAdLoadListener?.let { fiveAd.setLoadListener(it) }

                    if (worker.mFiveAdViewEventListener == null) {
                        worker.mFiveAdViewEventListener = FiveCustomAdViewEventListener(worker)
                    }
                    val fiveAdViewEventListener = worker.mFiveAdViewEventListener
                    fiveAdViewEventListener?.let { eventListener ->
                        fiveAd.setViewEventListener(eventListener)
                    }

                    // Both listeners are set before loadAdAsync, so they are in place from the
                    // start of the load.
                    fiveAd.loadAdAsync()
                }
            }

            // NativeAdMediatorPassive: initialize up to preInitNum workers
            else -> {
                val worker = target as NativeAdMediatorPassive
                try {
                    worker.adInfo?.let {
                        // The loop count is the smaller of preInitNum and the detail count: with 5
                        // details and preInitNum 3, the first three are initialized, and with
                        // preInitNum 0 or less none are.
                        worker.preInitNum = it.preInitNum
                        val size = it.adInfoDetailArray.size
                        if (size > 0) {
                            val max = if (worker.preInitNum > size) size else worker.preInitNum
                            for (i in 0 until max) {
                                worker.initWorker(it.adInfoDetailArray[i], true, false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // failures while initializing are ignored
                }
            }

        }
    }
}
