/*
 * Like DispatchRunnable, this Runnable uses type to pick one branch. Each branch casts target and
 * argument and forwards them to a listener, helper or event store, then returns. Any type outside
 * 0 to 13 goes to the NativeAdWorker branch. Type 7 does the most work itself: it records an
 * event, counts the queued events across all sessions under locks, and then either flushes at once
 * or schedules a delayed flush. ExceptionDispatcher submits type 0.
 */
package app.callbacks2

import android.os.Bundle
import android.view.View

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import com.applovin.impl.adview.n_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.sdk.ae
import com.applovin.impl.sdk.utils.m_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdVideoPlaybackListener

import java.util.concurrent.TimeUnit

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.MediatorAuto
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker

import kotlin.jvm.internal.Ref

import v5.l_2

import auth.tokens.t

/**
 * Runs one of several deferred callbacks, chosen by [type], on [target] and [argument].
 */
class EventDispatchTask(
    val type: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val ref = argument as Ref.ObjectRef<GetCredentialException>
                val cb = controller.i() as t0.i_2<*, GetCredentialException>
                // ref.element is read when the task runs, so the exception delivered is whatever
                // was assigned to the ref by then.
                cb.a(ref.element)
                return
            }
            1 -> {
                // Types 1 to 6 only cast and forward to one static helper or method, keeping the
                // operands in the same order.
                com.applovin.exoplayer2.d.g_2.a_2.c(
                    target as com.applovin.exoplayer2.d.g_2.a_2,
                    argument as com.applovin.exoplayer2.d.g_2
                )
                return
            }
            2 -> {
                val activityHelper = target as n_2
                val localRunnable = argument as Runnable
                com.applovin.impl.adview.activity.b.a_2.i(activityHelper, localRunnable)
                return
            }
            3 -> {
                com.applovin.impl.mediation.d.f_2.i(
                    target as com.applovin.impl.mediation.d.f_2,
                    argument as MaxErrorImpl
                )
                return
            }
            4 -> {
                ae.d(target as ae, argument as String)
                return
            }
            5 -> {
                val videoController = target as com.applovin.impl.sdk.j_2
                val view = argument as View
                com.applovin.impl.sdk.j_2.i(videoController, view)
                return
            }
            6 -> {
                val callback = target as AppLovinAdVideoPlaybackListener
                val ad = argument as AppLovinAd
                m_2.D(callback, ad)
                return
            }
            7 -> {
                val appInfo = target as w4.a_2
                val eventEntity = argument as w4.d_2
                val eventTag = w4.i_2.a
                val sessionMap = w4.i_2.c
                // Under the shared map's lock, passes the event to a of the entry that b returns
                // for appInfo; a null entry means the event is not passed on.
                synchronized(sessionMap) {
                    val existingSession = sessionMap.b(appInfo)
                    existingSession?.a(eventEntity)
                }

                val executor = w4.m_2.c
                synchronized(w4.m_2.d) {}

                val sessionMap2 = w4.i_2.c
                var pendingEvents: Int
                // Locks the map and then each session in turn, so sizes are read while nothing
                // else holds those locks. Example: sessions with 3 and 5 items in c give 8
                // pending.
                synchronized(sessionMap2) {
                    pendingEvents = 0
                    for (session in (sessionMap2.a as HashMap<*, *>).values) {
                        val token = session as t
                        synchronized(token) {
                            pendingEvents += token.c.size
                        }
                    }
                }

                // Only a count strictly above b flushes at once. Example: with b at 100, 101
                // flushes now and 100 waits. Checking e for null prevents a second delayed flush
                // from being scheduled while one is pending.
                if (pendingEvents > w4.i_2.b) {
                    w4.i_2.a(w4.o_2.EVENT_THRESHOLD)
                } else if (w4.i_2.e == null) {
                    w4.i_2.e = w4.i_2.d.schedule(w4.i_2.f, 15L, TimeUnit.SECONDS)
                }
                return
            }
            8 -> {
                val updateListener = target as l5.o_2.b_2
                val instance = l5.o_2.a
                // argument is never read here; the listener gets onSuccess with no data.
                updateListener.onSuccess()
                return
            }
            9 -> {
                val endpointEntity = target as l_2
                val bundle = argument as Bundle
                val executor = l_2.d
                val handler = endpointEntity.b
                // Hands the bundle to a on the entity's b handler under a fixed event name.
                handler.a(bundle, "fb_mobile_login_heartbeat")
                return
            }
            10 -> {
                val appOpenAd = target as AdfurikunAppOpenAd
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                val companion = AdfurikunAppOpenAd.Companion
                val listener = appOpenAd.f
                // The error is built from appOpenAd.h when the task runs; a null listener f drops
                // the failure.
                listener?.onPrepareFailure(
                    appOpenAd.a,
                    AdfurikunMovieError(errorType, appOpenAd.h)
                )
                return
            }
            11 -> {
                val movieObject = target as AdfurikunMovieObject
                val data = argument as MovieData
                val listener = movieObject.d
                // A null listener d drops the event; otherwise the data is converted through
                // AdfurikunMovieObject.a.
                listener?.onFinishedPlaying(AdfurikunMovieObject.a(data))
                return
            }
            12 -> {
                val adObject = target as AdfurikunObject
                val data = argument as MovieData
                val listener = adObject.d
                // Same pattern on AdfurikunObject: the data is converted through a, and the event
                // is dropped if d is null.
                listener?.onStartShowing(AdfurikunObject.a(data))
                return
            }
            13 -> {
                val auto = target as MediatorAuto
                val single = argument as AdInfoDetail
                auto.k(single)
                return
            }
            else -> {
                val worker = target as NativeAdWorker
                val info = argument as AdfurikunNativeAdInfo
                val companion = NativeAdWorker.Companion
                val listener = worker.A
                // Fallback for every unlisted type; a null listener A drops the loaded native ad
                // info.
                listener?.onLoadSuccess(info)
                return
            }
        }
    }
}
