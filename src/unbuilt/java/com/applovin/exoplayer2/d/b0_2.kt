package com.applovin.exoplayer2.d

import DialogOwner
import analytics.EventLogger
import analytics.KeyValueStore
import android.os.Bundle
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableMap
import com.google.firebase.messaging.FirebaseMessaging
import com.velmerex.softstarsdk.IngamePayment
import core.AppContextHolder
import java.util.concurrent.Semaphore
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObjectListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdLoadListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObjectListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_Fan
import loader.Loader

/** Runs one of several deferred actions, chosen by [c], on the arguments [d] and [e]. */
internal class b0_2(
    @JvmField val c: Int,
    @JvmField val d: Any?,
    @JvmField val e: Any?
) : Runnable {

    override fun run() {
        // Any c outside 0..21 falls through to the final branch. A non-null cast throws on a null
        // or wrongly typed argument.
        when (this.c) {
            0 -> {
                DialogOwner.PermissionDialog.show(this.d as DialogOwner.PermissionDialog?, this.e as DialogOwner?)
            }
            1 -> {
                com.applovin.exoplayer2.m.n_2.a_2.e(this.d as com.applovin.exoplayer2.m.n_2.a_2?, this.e as com.applovin.exoplayer2.c.e_2?)
            }
            2 -> {
                val first = this.d as String
                val second = this.e as String
                // The store must be initialized before sharedPreferences is read, so this runs
                // first on each write.
                if (!KeyValueStore.initialized.get()) {
                    KeyValueStore.initialize()
                }
                KeyValueStore.sharedPreferences.edit().putString(first, second).apply()
            }
            3 -> {
                val first = this.d as String
                val second = this.e as Bundle
                val context = AppContextHolder.getContext()
                // A new EventLogger is built on every event, using the context held at that
                // moment.
                EventLogger(context, null).logEvent(first, second)
            }
            4 -> {
                val callback = this.d as Loader.Callback
                callback.onSuccess()
            }
            5 -> {
                val first = this.d as AudioRendererEventListener.EventDispatcher?
                val second = this.e as DecoderCounters?
                AudioRendererEventListener.EventDispatcher.b(first, second)
            }
            6 -> {
                val first = this.d as DrmSessionEventListener.EventDispatcher?
                val second = this.e as DrmSessionEventListener?
                DrmSessionEventListener.EventDispatcher.b(first, second)
            }
            7 -> {
                val first = this.d as ServerSideAdInsertionMediaSource?
                val second = this.e as ImmutableMap<*, *>?
                ServerSideAdInsertionMediaSource.a(first, second)
            }
            8 -> {
                val first = this.d as FirebaseMessaging?
                val second = this.e as TaskCompletionSource<*>?
                FirebaseMessaging.j(first, second)
            }
            9 -> {
                // The second argument is passed with a javascript: scheme prefix added in front of
                // it.
                val first = this.d as com.ironsource.mediationsdk.testSuite.e.b_2
                val second = this.e as String
                first.c.loadUrl("javascript:" + second)
            }
            10 -> {
                val first = this.d as Runnable
                val second = this.e as Semaphore
                // The semaphore is released only after the runnable returns normally. If it
                // throws, the release is skipped.
                first.run()
                second.release()
            }
            11 -> {
                val payment = this.d as IngamePayment
                val result = this.e as com.android.billingclient.api.c_2
                // The error text is the pay_error_report string with result.b appended to it.
                payment.showDialog(payment.getStringByName("pay_error"), payment.getStringByName("pay_error_report") + result.b)
            }
            12 -> {
                val adfurikunBanner = this.d as AdfurikunBanner
                val second = this.e as Map<String, String>?
                val adfurikunBannerView = adfurikunBanner.f
                if (adfurikunBannerView != null) {
                    try {
                        val bannerAdInfo = adfurikunBanner.j
                        // Pending ad info is applied once, then cleared below, so a later play
                        // does not prepare it again.
                        if (bannerAdInfo != null) {
                            adfurikunBannerView.prepare(bannerAdInfo)
                            adfurikunBannerView.setAdfurikunBannerVideoListener(adfurikunBanner.i)
                        }
                        adfurikunBanner.j = null
                        // The play call runs even when no ad info was pending, using the
                        // parameters from the second argument.
                        adfurikunBannerView.play(second)
                    } catch (ignored: Exception) {
                    }
                }
            }
            13 -> {
                val adfurikunCarousel = this.d as AdfurikunCarousel
                val second = this.e as Map<String, String>?
                val adfurikunCarouselView = adfurikunCarousel.c
                if (adfurikunCarouselView != null) {
                    try {
                        adfurikunCarousel.setAdfurikunCarouselListener(adfurikunCarousel.d)
                        adfurikunCarouselView.play(second)
                    } catch (ignored: Exception) {
                    }
                }
            }
            14 -> {
                val adfurikunLightNativeAd = this.d as AdfurikunLightNativeAd
                val errorType = this.e as AdfurikunMovieError.MovieErrorType
                val listener: AdfurikunNativeAdLoadListener? = adfurikunLightNativeAd.w
                if (listener != null) {
                    // With no listener set, the load error is dropped.
                    listener.onNativeAdLoadError(AdfurikunMovieError(errorType, adfurikunLightNativeAd.getMADNWErrorList()), adfurikunLightNativeAd.getAppId())
                }
            }
            15 -> {
                val adfurikunLightRectangle = this.d as AdfurikunLightRectangle
                val second = this.e as Map<String, String>?
                if (adfurikunLightRectangle.z != null) {
                    val mParentLayout = adfurikunLightRectangle.getMParentLayout()
                    if (mParentLayout != null) {
                        mParentLayout.removeAllViews()
                    }
                    val mWorker = adfurikunLightRectangle.getMWorker()
                    if (mWorker != null) {
                        adfurikunLightRectangle.setLayoutParams()
                        mWorker.setup(adfurikunLightRectangle.getWidth(), adfurikunLightRectangle.getHeight())
                        val adView = mWorker.getAdView()
                        // An Android view can have only one parent, so the ad view is attached
                        // only while it has none.
                        if (adView != null && adView.getParent() == null) {
                            mWorker.setVimpTargetView(adfurikunLightRectangle.getMParentLayout())
                            val parentLayout = adfurikunLightRectangle.getMParentLayout()
                            if (parentLayout != null) {
                                parentLayout.addView(adView)
                            }
                        }
                        // Custom parameters are set after setup and before play.
                        mWorker.setupCustomParams(second)
                        mWorker.play()
                    }
                }
                adfurikunLightRectangle.z = null
            }
            16 -> {
                val adfurikunMovieObject = this.d as AdfurikunMovieObject
                val adfurikunMovieError = this.e as AdfurikunMovieError?
                val listener: AdfurikunMovieObjectListener<MovieData>? = adfurikunMovieObject.d
                if (listener != null) {
                    listener.onPrepareFailure(adfurikunMovieError)
                }
            }
            17 -> {
                val adfurikunObject = this.d as AdfurikunObject
                val movieData = this.e as MovieData
                val listener: AdfurikunObjectListener<MovieData>? = adfurikunObject.d
                if (listener != null) {
                    listener.onStartPlaying(AdfurikunObject.a(movieData))
                }
            }
            18 -> {
                val str = this.d as String?
                val adfurikunMovieError = this.e as AdfurikunMovieError?
                val listener: AdfurikunListener? = AdfurikunSdk.g_3
                if (listener != null) {
                    listener.onPrepareFailure(str, adfurikunMovieError)
                }
            }
            19 -> {
                val movieData = this.d as MovieData
                val adfurikunMovieError = this.e as AdfurikunMovieError?
                val listener: AdfurikunListener? = AdfurikunSdk.h
                if (listener != null) {
                    listener.onFailedPlaying(movieData, adfurikunMovieError)
                }
            }
            20 -> {
                val baseMediatorCommon = this.d as BaseMediatorCommon
                val second = this.e as BaseMediatorCommon
                // Each step of this chain is nullable. A null anywhere skips the fill accounting,
                // but the re-post below still runs.
                val gAdObject = baseMediatorCommon.D
                if (gAdObject != null) {
                    val adInfo = gAdObject.getAdInfo()
                    if (adInfo != null) {
                        val adInfoEventMap = adInfo.getAdInfoEventMap()
                        if (adInfoEventMap != null) {
                            val adInfoEvent = adInfoEventMap[AdInfoEvent.EventType.AD_NOFILL.getKey()]
                            if (adInfoEvent != null) {
                                baseMediatorCommon.setMNoFilledEventInterval(adInfoEvent.getInterval())
                                val mWorkerList = baseMediatorCommon.getMWorkerList()
                                if (mWorkerList != null && !mWorkerList.isEmpty()) {
                                    val mPlayableList = baseMediatorCommon.getMPlayableList()
                                    if (mPlayableList != null && mPlayableList.isEmpty()) {
                                        // Each run adds 3, matching the 3000 ms re-post below.
                                        // With an interval of 9, no-fill is reported on the third
                                        // empty run.
                                        baseMediatorCommon.setMNoFilledEventCheckTime(baseMediatorCommon.getMNoFilledEventCheckTime() + 3)
                                        if (baseMediatorCommon.getMNoFilledEventInterval() <= baseMediatorCommon.getMNoFilledEventCheckTime()) {
                                            baseMediatorCommon.setMNoFilledEventCheckTime(0)
                                            AdfurikunEventTracker.sendAdNoFill(second, ((System.currentTimeMillis() / 1000) - baseMediatorCommon.getMNoFilledEventCheckTime()).toLong())
                                        }
                                        // An empty playable list clears the flag, so the next
                                        // non-empty list sends one fill event.
                                        baseMediatorCommon.setMIsFillEventSent(false)
                                    } else {
                                        val mPlayableList2 = baseMediatorCommon.getMPlayableList()
                                        if (mPlayableList2 != null && !mPlayableList2.isEmpty()) {
                                            // A fill event is sent once per filled stretch, until
                                            // a no-fill run clears the flag again.
                                            if (!baseMediatorCommon.getMIsFillEventSent()) {
                                                baseMediatorCommon.setMNoFilledEventCheckTime(0)
                                                baseMediatorCommon.setMIsFillEventSent(true)
                                                AdfurikunEventTracker.sendAdFill(second)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val mCheckRunnable = baseMediatorCommon.getNoFilledCheckToEventTrack()
                if (mCheckRunnable != null) {
                    val mHandler = baseMediatorCommon.getMHandler()
                    if (mHandler != null) {
                        // The check re-schedules itself every 3 seconds for as long as the
                        // runnable and handler exist.
                        mHandler.postDelayed(mCheckRunnable, 3000)
                    }
                }
            }
            21 -> {
                val nativeAdWorker = this.d as NativeAdWorker
                val second = this.e as AdfurikunNativeAdInfo
                val mListener = nativeAdWorker.z
                if (mListener != null) {
                    mListener.onLoadSuccess(second)
                }
            }
            else -> {
                NativeAdWorker_Fan.t(this.d as NativeAdWorker_Fan?, this.e as String?)
            }
        }
    }
}
