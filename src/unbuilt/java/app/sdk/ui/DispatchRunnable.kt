package app.sdk.ui

import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsLogger
import app.applink.model.ActivityEventPayload
import app.capture.ButtonPredictionManager
import app.core.AppContextHolder
import app.facebook.glue.StateStore
import app.login.LoginSessionTracker
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.MediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.`MediatorPassive$workerListener$1$1`
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import org.json.JSONException

/**
 * The selector picks the action. Target and argument are cast to the types that branch expects, so
 * a mismatch throws ClassCastException. Selectors above 15 take the last branch.
 */
class DispatchRunnable(
    val selector: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (selector) {
            0 -> {
                val button = target as FloatingButton
                val view = argument as View
                // Without a display cutout the margin is reset to 0.
                view.rootWindowInsets.displayCutout?.safeInsetLeft?.let { button.marginPx = it } ?: run { button.marginPx = 0 }
            }
            1 -> com.applovin.exoplayer2.b.g.a_2.h(target as com.applovin.exoplayer2.b.g.a_2, argument as com.applovin.exoplayer2.c.e_2)
            2 -> {
                // Publishes the install event and remembers the first successful ping
                val context = target as Context
                val appId = argument as String
                try {
                    val factory = StateStore.StateStoreFactory.create(context)
                    // Mode 0 is MODE_PRIVATE. There is one key per app id, so appId "123" uses
                    // "ping123".
                    val prefs = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                    val key = "ping$appId"
                    // 0 means no ping has been recorded for this app id.
                    val lastPing = prefs.getLong(key, 0L)
                    val attributionEvent = try {
                        ActivityEventPayload.build(
                            ActivityEventPayload.ActivityType.MOBILE_INSTALL_EVENT,
                            factory,
                            AnalyticsLogger.AuthStateFactory.create(context),
                            AppContextHolder.eventUsageSetting(context),
                            context
                        )
                    } catch (e: JSONException) {
                        // The outer handler catches this wrapped error, so the publish is skipped.
                        throw FacebookException("An error occurred while publishing install.", e)
                    }
                    val path = java.lang.String.format("%s/activities", appId)
                    val request = GraphRequest.c_2.h(null, path, attributionEvent, null)
                    // Because of short-circuiting, request.c() is called only while no ping is
                    // stored. Once a time is written, later runs never reach request.c() for this
                    // app id.
                    if (lastPing == 0L && request.c().c == null) {
                        val editor = prefs.edit()
                        editor.putLong(key, System.currentTimeMillis())
                        editor.apply()
                    }
                } catch (e: Exception) {}
            }
            3 -> {
                val queriedEvent = target as String
                val buttonText = argument as String
                // The event is recorded with an empty feature array.
                ButtonPredictionManager.Events.record(queriedEvent, buttonText, FloatArray(0))
            }
            4 -> {
                val handler = target as LoginSessionTracker
                val bundle = argument as Bundle
                handler.logger.logEvent(bundle, "fb_mobile_login_heartbeat")
            }
            5 -> JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters)
            6 -> AudioRendererEventListener.EventDispatcher.d(target as AudioRendererEventListener.EventDispatcher, argument as Exception)
            7 -> DrmSessionEventListener.EventDispatcher.a(target as DrmSessionEventListener.EventDispatcher, argument as DrmSessionEventListener)
            8 -> DownloadHelper.g(target as DownloadHelper, argument as DownloadHelper.Callback)
            9 -> VideoRendererEventListener.EventDispatcher.b(target as VideoRendererEventListener.EventDispatcher, argument as String)
            10 -> {
                val holder = target as com.ironsource.mediationsdk.testSuite.a_2
                val activity = argument as TestSuiteActivity
                // holder.d goes into holder.c before holder.c joins the container. Selector 5 of
                // SwitchRunnable reverses this: it removes the views and nulls holder.c.
                holder.c?.addView(holder.d)
                activity.container.addView(holder.c)
            }
            11 -> {
                val adObject = target as AdfurikunMovieObject
                val movieData = argument as MovieData
                adObject.d?.onStartPlaying(AdfurikunMovieObject.a(movieData))
            }
            12 -> {
                val native = target as AdfurikunNativeAd
                val playerParams = argument as MutableMap<*, *>
                // With no player view, this branch does nothing.
                native.f?.let { playerView ->
                    try {
                        native.j?.let {
                            playerView.prepare(it)
                            playerView.setAdfurikunNativeAdVideoListener(native.i)
                        }
                        // Clearing j makes prepare and listener setup run once. Later runs only
                        // call play.
                        native.j = null
                        playerView.play(playerParams)
                    } catch (e: Exception) {}
                }
            }
            13 -> {
                val adObject = target as AdfurikunObject
                val movieData = argument as MovieData
                adObject.d?.onAdClose(AdfurikunObject.a(movieData))
            }
            14 -> {
                val groupKey = target as String
                val errorInfo = argument as AdfurikunMovieError
                AdfurikunSdk.h?.onPrepareFailure(groupKey, errorInfo)
            }
            15 -> BannerWorker_Fan.t(target as BannerWorker_Fan, argument as String)
            else -> {
                val adInfo = target as AdInfo?
                val passive = argument as MediatorPassive
                // Only one worker is built per MediatorPassive, because this branch is skipped
                // once t is set.
                if (adInfo != null && passive.t == null) {
                    val topKey = adInfo.topPriorityLoadingAdNetworkKey
                    // An empty key means there is no network to load.
                    if (topKey.isNotEmpty()) {
                        val detail = adInfo.adInfoDetailArray.find { it.adNetworkKey == topKey }
                        if (detail != null) {
                            val worker = AdNetworkWorker.Companion.createWorker(topKey, adInfo.bannerKind, detail)
                            // A null worker or a failed parameter check leaves t null.
                            if (worker != null && worker.isCheckParams(detail.convertParamToBundle())) {
                                try {
                                    passive.D?.let { worker.setMovieListener(it) }
                                    passive.E?.let { worker.setADFListener(it) }
                                    worker.setNotifyCallbackValid(false)
                                    // The listener is created once and reused for any later
                                    // worker.
                                    if (passive.C == null) {
                                        passive.C = `MediatorPassive$workerListener$1$1`(passive)
                                    }
                                    worker.setAdNetworkWorkerListener(passive.C!!)
                                    worker.init(detail, passive.mMovieMediator)
                                    worker.resume()
                                    passive.n(worker, true)
                                    worker.preload()
                                    // t is assigned last. If any step above throws, t stays null
                                    // and a later run can try again.
                                    passive.t = worker
                                } catch (e: Exception) {}
                            }
                        }
                    }
                }
            }
        }
    }
}
