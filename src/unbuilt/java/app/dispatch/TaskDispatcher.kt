/*
 * Packs many unrelated one-shot actions into one Runnable, chosen by opCode when run. Each caller
 * pairs a code with a target and an argument of the types that case expects. Both are untyped and
 * cast inside the case, so a mismatched pair fails with ClassCastException only when run, on
 * whatever executor or thread the runnable was posted to. Codes 0 to 11 have their own cases. Any
 * other value, including a negative one, falls to the rectangle-mediator error case.
 */
package app.dispatch

import android.content.Context
import android.util.Pair
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.mediarouter.media.MediaRouteProviderService
import com.applovin.sdk.AppLovinAdDisplayListener
import java.util.ArrayList
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediatorPassive
import app.player.f_2
import app.player.w0_2
import w4.t

class TaskDispatcher(val opCode: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (opCode) {
            0  -> run { (target as CredentialProviderCreatePublicKeyCredentialController).callback.onResult(arg as androidx.work.l_2) }
            // arg must be an android.util.Pair whose first element is a boxed Int and whose second
            // is the media source type; both parts go to X on the outer object's h.
            1  -> run { ((target as w0_2.a_2).outer.h.X((
                arg as Pair<*, *>
            ).first as Int, (arg as Pair<*, *>).second as androidx.media3.exoplayer.source.i_2.b_2))
            }
            2  -> run { val dispatcher = target as androidx.media3.exoplayer.audio.b_2.a_2
                val counters = arg as f_2
                // Synchronizes on the counters before handing them to the listener
                synchronized(counters) {}
                dispatcher.b.i(counters) }
            // The cast allows a null arg, so l may receive null.
            3  -> run { (target as h2.j_2.a_2).b.l(arg as f_2?) }
            4  -> run { val record = target as MediaRouteProviderService.b_2.a_2
                // The descriptor is sent only when the key was really removed. A missing or null
                // key, or a second removal of the same key, sends nothing; a null descriptor g
                // also sends nothing.
                if (record.k.remove(arg as String?) != null) {
                    record.outer.a.d.g?.let { descriptor -> MediaRouteProviderService.f(record.a, 5, 0, 0, record.a(descriptor), null) }
                }
            }
            // Cases 5 and 6 forward their nullable target and argument to static helpers
            // unchanged.
            5  -> run { com.applovin.impl.sdk.utils.m_2.B(target as AppLovinAdDisplayListener?, arg as String?) }
            6  -> run { com.applovin.impl.sdk.utils.u_2.a(target as Context?, arg as String?) }
            7  -> run { val accessTokenAppId = target as w4.a_2
                val appEvents = arg as t
                // The class-level lock serializes the load, merge and save of persisted events, so
                // two flushes cannot overwrite each other's writes.
                synchronized(w4.j_2::class.java) {
                    val persistedEvents = w4.e_2.a()
                    // Take the pending events and leave an empty list in their place
                    val events = synchronized(appEvents) {
                        // Swapping in a fresh list while holding the appEvents lock means events
                        // added after this point go to the new list. They are not persisted twice
                        // or dropped.
                        val pending = appEvents.c
                        appEvents.c = ArrayList()
                        pending
                    }
                    // The drained events are merged under accessTokenAppId, and the whole set is
                    // then written back with b.
                    persistedEvents.a(accessTokenAppId, events)
                    w4.e_2.b(persistedEvents)
                }
            }
            8  -> run { val key = target as String
                val value = arg as String
                // When c reads false, a.a() runs first, so b is touched only after that call; the
                // pair is then stored with edit().putString(...).apply().
                if (!w4.u_2.c.get()) {
                    w4.u_2.a.a()
                }
                w4.u_2.b.edit().putString(key, value).apply() }
            9  -> run { val rect = target as AdfurikunLightRectangle
                // If the listener w is null, the load result is silently dropped.
                rect.w?.onRectangleLoadFinish(arg as AdfurikunRectangleAdInfo?, rect.appId) }
            10 -> run { BannerWorker_Fan.s(target as BannerWorker_Fan?, arg as String?) }
            11 -> run { val worker = target as LightAdWorker_Fan
                val activity = AdfurikunSdk.getCurrentActivity()
                // With no current activity, nothing is loaded, tracked or reported as failed.
                if (activity != null) {
                    // The load start time is recorded before the lookup event is sent.
                    worker.H = System.currentTimeMillis()
                    AdfurikunEventTracker.sendAdLookup(
                        null, worker.adNetworkKey, worker.A, null
                    )
                    // Both loaders receive the same non-null String arg. Failure is reported only
                    // when neither loader exists, not when a load later fails.
                    worker.O?.load(activity, arg as String)
                    worker.R?.load(activity, arg as String)
                    if (worker.O == null && worker.R == null) {
                        worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey))
                    }
                }
            }
            else -> run { val passiveMediator = target as RectangleMediatorPassive;
                // An AdfurikunMovieError is built from the error type in arg and v, then reported
                // with b; a null listener D drops the error.
                passiveMediator.D?.onRectangleLoadError(
                    AdfurikunMovieError(
                        arg as AdfurikunMovieError.MovieErrorType, passiveMediator.v
                    ), passiveMediator.b
                ) }
        }
    }
}
