/*
 * Runs one small task against an untyped target when posted to a handler or executor. The action
 * code picks both the type that run() casts the target to and the single call made on it. Most
 * branches are one-line calls. Four private extension helpers hold the longer bodies: refreshing
 * ad info and rescheduling itself, restoring a file-backed event queue, stepping to the next
 * prepared ad, and pre-initializing a bounded number of ad workers.
 */
package app.dispatch2

import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.media3.exoplayer.drm.DefaultDrmSession

import com.applovin.impl.adview.activity.b.a_2
import com.applovin.impl.adview.activity.b.e_2
import com.applovin.impl.adview.activity.b.f_2
import com.applovin.impl.sdk.a.g_2
import com.elvovia.ad.internal.e0_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.ironsource.mediationsdk.y_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState

import endable.EndableTask

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AmoAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdDownloadManager
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInHouseNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_FiveCustom
import jp.tjkapp.adfurikunsdk.moviereward.g0_2

import org.json.JSONException
import org.json.JSONObject

// Runs one of several posted tasks on its target; the action number selects which.
class DispatchRunnable4(val target: Any, val action: Int) : Runnable {
    override fun run() {
        // The target must match the type its action expects. A mismatched pair throws
        // ClassCastException at the cast, before any work is done.
        when (action) {
            0 -> (target as BillingSetupListener2).run {
                // INVISIBLE hides the view but keeps its layout space, unlike GONE.
                payment.view.visibility = View.INVISIBLE
            }
            1 -> (target as CredentialProviderBeginSignInController).run {
                h().a(
                    GetCredentialUnknownException(
                        "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."
                    )
                )
            }
            2 -> (target as DefaultDrmSession).f(null)
            3 -> a_2.j(target as a_2)
            4 -> (target as e_2).tj()
            5 -> f_2.s(target as f_2)
            6 -> g_2.t(target as g_2)
            // If get() returns null, nothing runs.
            7 -> (target as e0_2).e.get()?.b()
            8 -> (target as LevelPlayNativeAd).run {
                // compareAndSet lets the setup block run only on the first run for this ad. Later
                // runs go straight to the load step and reuse the d and b stored then.
                if (g.compareAndSet(false, true)) {
                    val w = y_2.a().b()
                    this.d = w
                    if (w != null) {
                        w.a(this)
                        val placements = y_2.a().f.c.e
                        // Named placement if set and found, else the default one
                        val placement = if (placements == null) {
                            null
                        } else if (!TextUtils.isEmpty(this.a)) {
                            placements.a(this.a) ?: placements.b()
                        } else {
                            placements.b()
                        }
                        this.b = Placement(placement)
                    }
                }

                // d stays null when setup was skipped or b() returned null. In that case the
                // listener c, if set, gets an init-failed error instead of a load.
                val w = d
                if (w != null) {
                    w.a(b)
                } else {
                    c?.onAdLoadFailed(this, ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad"))
                }
            }
            9 -> (target as EndableTask).end()
            10 -> LoadModuleDecoratorTimeout.a(target as LoadOperationState)
            11 -> (target as IUnityAdsInitializationListener).onInitializationComplete()
            12 -> AdNetworkWorker_AmoAd.v(target as AdNetworkWorker_AmoAd)
            13 -> (target as AdfurikunInHouseNativeAd).showNextPreparedAd()
            14 -> (target as AdfurikunLightAdBase).run { j?.resume() }
            15 -> {
                val data = target as MovieData
                // No notification is sent when AdfurikunSdk.h is null.
                AdfurikunSdk.h?.onFinishedPlaying(data)
            }
            16 -> (target as BannerMediatorPassive).preInitAdNetworkWorkers()
            17 -> (target as BaseMediatorCommon).run { reloadAdInfoAndSchedule() }
            18 -> (target as GlossomAdsFileBasedQueue).run { restoreQueueFromFile() }
            else -> NativeAdWorker_FiveCustom.s(target as NativeAdWorker_FiveCustom)
        }
    }

    /**
     * The refresh is skipped when b is set or needTaskStop() is true. The 10-second repost of g0_2
     * with action 3 still happens whenever o is non-null, so the cycle continues until o is null.
     */
    private fun BaseMediatorCommon.reloadAdInfoAndSchedule() {
        if (!b && !needTaskStop()) {
            var adInfo: AdInfo? = null
            // adInfo stays null if D is null or returns nothing, and updateAdInfo is still called
            // with that null.
            D?.getAdInfo(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)?.let { adInfo = it }
            updateAdInfo(adInfo, false, true)
        }
        o?.postDelayed(
            g0_2(this, 3),
            10000L
        )
    }

    private fun GlossomAdsFileBasedQueue.restoreQueueFromFile() {
        try {
            // forEachLine drops line endings, so lines are joined with no separator before
            // splitting on the marker.
            if (!filePath.isBlank()) {
                StringBuilder().apply {
                    BufferedReader(InputStreamReader(FileInputStream(filePath))).apply {
                        forEachLine { line ->
                            append(line)
                        }
                    }
                }.toString().let {
                    if (!it.isBlank()) {
                        // The lines {"x":1}#ADFURIKUN_EVENT_QUEUE and
                        // {"x":2}#ADFURIKUN_EVENT_QUEUE join and split into {"x":1}, {"x":2} and a
                        // blank tail. The tail is skipped, so two events are offered.
                        for (content in it.split("#ADFURIKUN_EVENT_QUEUE")) {
                            if (!content.isBlank()) {
                                try {
                                    offer(JSONObject(content))
                                } catch (e: JSONException) {
                                    // A malformed segment is logged and skipped, and later
                                    // segments are still read.
                                    Log.w("GlossomAdsFileBasedQueue", "Skipping malformed queued event", e)
                                }
                            }
                        }
                    }
                }
            }
        } catch (th: Exception) {
            // Other failures, such as a missing file, end the restore early. Events already
            // offered stay in the queue.
            Log.e("GlossomAdsFileBasedQueue", "Failed to restore event queue from file", th)
        }
    }

    /**
     * m is advanced before the bounds check. With r.size 3 and m 1, r[2] is shown. The next call
     * moves m to 3 and takes the finish path.
     */
    private fun AdfurikunInHouseNativeAd.showNextPreparedAd() {
        val size = r.size
        val i = m + 1
        m = i
        if (size > i) {
            c(r[i])
            val runnable = j
            // Without j, the ad is shown but no next step is scheduled. Otherwise n stores the
            // absolute deadline, now plus l ms.
            if (runnable != null) {
                o = l
                n = System.currentTimeMillis() + o
                this.i?.postDelayed(runnable, l)
            }
            return
        }

        // Once the list is exhausted, playback is finished and both ad lists are passed to
        // setLastModified.
        AdfurikunInHouseNativeAd.E?.finishPlaying()
        AdfurikunAdDownloadManager.Companion.setLastModified(r)
        AdfurikunAdDownloadManager.Companion.setLastModified(AdfurikunInHouseNativeAd.E?.preparedAdList())
    }

    private fun BannerMediatorPassive.preInitAdNetworkWorkers() {
        try {
            c?.let { adInfo ->
                p = adInfo.preInitNum
                // The loop count is min(p, size). With preInitNum 2 and five details, k runs on
                // the first two. With preInitNum 8, it runs on all five. Zero or a negative value
                // runs none.
                var size: Int = adInfo.adInfoDetailArray.size
                if (size > 0) {
                    if (p <= size) {
                        size = p
                    }
                    for (i in 0..<size) {
                        // Any exception, including a failed cast, ends the loop with no report.
                        k(adInfo.adInfoDetailArray[i] as AdInfoDetail, true, false)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
}
