/*
 * Runs one deferred action chosen by kind, casting first and second to the types that branch
 * expects, so a mismatched pair fails with ClassCastException only when run. Kinds 0 and 1 report
 * credential errors, and 3 works on a DefaultDrmSessionManager. Kinds 6 to 12 hand their pair to
 * AppLovin helpers, and 13 requeues failed events. Kinds 15 to 19 drive Adfurikun ads. Any kind
 * outside 0 to 19, negatives included, goes to NativeAdWorker_Fan.
 */
package app.ads2

import android.os.Looper
import androidx.credentials.exceptions.ClearCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.media3.exoplayer.audio.b_2
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import com.applovin.exoplayer2.l.w_2
import com.applovin.impl.sdk.ad_2
import com.applovin.impl.sdk.m_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.sdk.u_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals

import java.lang.ref.WeakReference

import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.MediatorAuto
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker

import app.credentials.ResultCallback
import app.events.EventQueue
import app.video.VideoListener

import java.util.HashSet

import java.lang.Exception

class DispatchRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {

        when (kind) {
            0 -> {
                // The cause is passed on only as its message, wrapped in
                // ClearCredentialUnknownException.
                val callback = first as ResultCallback<Void?>
                val e = second as Exception
                callback.onError(ClearCredentialUnknownException(e.message))
                return
            }
            1 -> {
                val controller = first as CredentialProviderBeginSignInController
                val e = second as GetCredentialUnknownException
                controller.h().a(e)
                return
            }
            2 -> {
                val dispatcher = first as b_2.a_2
                val s = second as String
                dispatcher.b.d(s)
                return
            }
            3 -> {
                val reference = first as DefaultDrmSessionManager.c_2
                val format = second as androidx.media3.common.h_2
                val manager = reference.`this$0`

                // Nothing is done while the manager's p is zero or once the reference's c flag is
                // set. Otherwise b is filled from manager.f on manager.t, which must then be
                // non-null, and the reference is added to n.
                if (manager.p == 0) {
                    return
                }
                if (reference.c) {
                    return
                }

                val looper: Looper = manager.t!!
                reference.b = manager.f(looper, reference.a, format, false)
                manager.n.add(reference)
                return
            }
            4 -> {
                androidx.work.a_2.e(first)
                AdsMediaSource.k
                throw NullPointerException()
            }
            5 -> {
                val dispatcher = first as VideoListener.Dispatcher
                val s = second as String
                dispatcher.listener.onDecoderReleased(s)
                return
            }
            6 -> {
                // Kinds 6 to 12 each pass the pair unchanged to a static helper on the named
                // class.
                com.applovin.exoplayer2.b.g_2.a_2.a(first as com.applovin.exoplayer2.b.g_2.a_2, second as Exception)
                return
            }
            7 -> {
                w_2.a(first as w_2, second as w_2.b_2)
                return
            }
            8 -> {
                ad_2.b(first as ad_2, second as WeakReference<*>)
                return
            }
            9 -> {
                m_2.a(first as m_2, second as String)
                return
            }
            10 -> {
                u_2.a(first as u_2, second as Long)
                return
            }
            11 -> {
                com.applovin.impl.sdk.utils.m_2.q(first as AppLovinAdDisplayListener, second as AppLovinAd)
                return
            }
            12 -> {
                com.applovin.impl.sdk.utils.m_2.H(first as AppLovinNativeAdEventListener, second as AppLovinNativeAd)
                return
            }
            13 -> {
                val integer = first as Int?
                second as List<Any>

                // Codes in nonRetryCodes are dropped first, so a code found in both sets is never
                // retried. Codes in neither set are dropped too.
                if (EventQueue.nonRetryCodes.contains(integer)) {
                    return
                }

                if (!EventQueue.retryCodes.contains(integer)) {
                    return
                }

                // Failed events go back at the front of pendingEvents, ahead of newer ones.
                // Example: with retryCount at 4, the batch is requeued and the count becomes 5.
                // The next retryable failure then clears the whole queue, newer events included,
                // and resets the count to 0.
                if (EventQueue.retryCount >= 5) {
                    EventQueue.pendingEvents().clear()
                    EventQueue.retryCount = 0
                } else {
                    EventQueue.pendingEvents().addAll(0, second)
                    EventQueue.retryCount++
                }
                return
            }
            14 -> {
                val baseManager = first as BiddingBaseManager
                val signals = second as BiddingSignals

                BiddingBaseManager.c(baseManager, signals)
            }

            15 -> {

                val adInfo = first as AdInfo?
                val adfurikunAppOpenAd = second as AdfurikunAppOpenAd

                // Any Exception stops the loop silently, keeping the workers already initialised.
                try {
                    // Keeps one worker per network name. A name is recorded only after its worker
                    // is created and passes isCheckParams, so after a failed check a later entry
                    // for the same network is still tried.
                    val adNetworkNames = HashSet<String>()
                    // A null adInfo or a null detail array leaves nothing to do.
                    val adInfoDetailArray = if (adInfo == null) null else adInfo.adInfoDetailArray
                    adInfoDetailArray?.forEach { adInfoDetail ->
                        val adNetworkName = AppOpenAdWorker.convertAdNetworkKeyToName(adInfoDetail.adNetworkKey)
                        if (! adNetworkNames.contains(adNetworkName)) {
                            val adNetworkWorker = AppOpenAdWorker.createWorker(adInfoDetail.adNetworkKey)
                            if (adNetworkWorker != null &&
                                adNetworkWorker.isCheckParams(adInfoDetail.convertParamToBundle())
                            ) {
                                adNetworkWorker.init(
                                    adInfoDetail,
                                    adfurikunAppOpenAd.b,
                                    adfurikunAppOpenAd.a,
                                    adfurikunAppOpenAd.l,
                                    27,
                                    adfurikunAppOpenAd.t
                                )
                                adNetworkNames.add(adNetworkName)
                            }
                        }
                    }
                } catch (th: java.lang.Exception) {
                }
            }
            16 -> {
                val adfurikunMovieObject = first as AdfurikunMovieObject
                val movieData = second as MovieData

                // Nothing happens when d is null. Otherwise onAdClose gets the value
                // AdfurikunMovieObject.a builds from movieData.
                adfurikunMovieObject.d?.onAdClose(AdfurikunMovieObject.a(movieData))

            }
            17 -> {

                val movieData = first as MovieData
                val adfurikunMovieError = second as AdfurikunMovieError

                // Silently skipped while AdfurikunSdk.h is null.
                AdfurikunSdk.h?.onFailedPlaying(movieData, adfurikunMovieError)
            }
            18 -> {

                val bannerMediatorPassive = first as BannerMediatorPassive
                val errorType = second as AdfurikunMovieError.MovieErrorType

                // The error combines errorType with the mediator's v and is sent along with its b.
                // Nothing is sent when D is null.
                bannerMediatorPassive.D?.onBannerLoadError(
                    AdfurikunMovieError(
                        errorType,
                        bannerMediatorPassive.v
                    ),
                    bannerMediatorPassive.b
                )

            }

            19 -> {
                val adNetworkWorker = first as AdNetworkWorker
                val mediatorAuto = second as MediatorAuto

                // Runs in this order: the worker returns from loading, mediatorAuto.j then
                // receives it with true, and preload starts last.
                adNetworkWorker.returnDuringLoading()
                mediatorAuto.j(adNetworkWorker, true)
                adNetworkWorker.preload()
                return
            }
            else -> {
                NativeAdWorker_Fan.s(first as NativeAdWorker_Fan, second as String)
                return
            }
        }
    }
}
