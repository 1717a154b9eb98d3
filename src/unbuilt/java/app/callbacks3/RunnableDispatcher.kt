/*
 * Runs one of seventeen deferred actions chosen by kind. Each action casts first and second to the
 * types it needs and calls into credential, media, ad or messaging code or other helpers. Values 0
 * through 15 each have their own branch, and any other kind falls through to a viewability check
 * on a ViewableChecker and a View. No state is shared between branches. If the pair of arguments
 * does not suit the kind, run() fails with a ClassCastException.
 */
package app.callbacks3

import android.view.View

import androidx.credentials.exceptions.ClearCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.media3.exoplayer.audio.b_2
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager

import com.applovin.exoplayer2.l.w_2
import com.applovin.impl.sdk.ad_2
import com.applovin.impl.sdk.m_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.sdk.u_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging

import java.lang.ref.WeakReference

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.ViewableChecker

import l9.o_2

/**
 * Runnable whose [kind] selects which deferred task runs with [first] and [second].
 */
class RunnableDispatcher(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // Only the exception's message is wrapped in the ClearCredentialUnknownException
            // passed to the callback; the original exception is not kept.
            0 -> {
                val callback = first as t0.i_2<Any?, Any>
                val e = second as Exception
                callback.a(ClearCredentialUnknownException(e.message))
            }
            1 -> {
                val controller = first as CredentialProviderBeginSignInController
                val e = second as GetCredentialUnknownException
                controller.h().a(e)
            }
            2 -> (first as b_2.a_2).b.d(second as String?)
            3 -> {
                val session = first as DefaultDrmSessionManager.c_2
                val format = second as androidx.media3.common.h_2?
                val manager = session.`this$0`
                // This kind does nothing unless manager.p is nonzero and session.c is false. When
                // both hold, the result of f is stored in session.b and the session is added to
                // manager.n.
                if (manager.p != 0 && !session.c) {
                    // The !! operator throws NullPointerException if manager.t is null when the
                    // condition holds.
                    val looper = manager.t!!
                    session.b = manager.f(looper, session.a, format, false)
                    manager.n.add(session)
                }
            }
            4 -> {
                a7.f_2.j(first)
                throw NullPointerException()
            }
            5 -> (first as h2.j_2.a_2).b.c(second as String?)
            6 -> com.applovin.exoplayer2.b.g_2.a_2.a(
                first as com.applovin.exoplayer2.b.g_2.a_2,
                second as Exception?
            )
            7 -> w_2.a(first as w_2, second as w_2.b_2?)
            8 -> ad_2.b(first as ad_2, second as WeakReference<*>?)
            9 -> m_2.a(first as m_2, second as String?)
            10 -> u_2.a(first as u_2, second as Long?)
            11 -> com.applovin.impl.sdk.utils.m_2.q(first as AppLovinAdDisplayListener?, second as AppLovinAd?)
            12 -> com.applovin.impl.sdk.utils.m_2.H(first as AppLovinNativeAdEventListener?, second as AppLovinNativeAd?)
            // A static counter, y4.f_2.e, is shared across runs.
            13 -> {
                val responseCode = first as Int?
                val processedEvents = second as List<*>
                // This runs only when o_2.A is false for y4.f_2.a and true for y4.f_2.b_4. In that
                // case the events go back into the list from y4.f_2.b() up to five times in a row.
                // For example, with e at 4 the events are re-added and e becomes 5; the next such
                // run clears the list and resets e to 0.
                if (!o_2.A(y4.f_2.a, responseCode) && o_2.A(y4.f_2.b_4, responseCode)) {
                    if (y4.f_2.e >= 5) {
                        y4.f_2.b().clear()
                        y4.f_2.e = 0
                    } else {
                        // Inserting at index 0 puts the events ahead of anything already queued
                        // and keeps their order.
                        y4.f_2.b().addAll(0, processedEvents as Collection<Nothing>)
                        y4.f_2.e++
                    }
                }
            }
            14 -> FirebaseMessaging.e(first as FirebaseMessaging, second as TaskCompletionSource<*>?)
            15 -> {
                val passive = first as NativeAdMediatorPassive
                val type = second as AdfurikunMovieError.MovieErrorType
                // The error is delivered only when a listener is set; when passive.D is null, the
                // error is dropped.
                val listener = passive.D
                if (listener != null) {
                    listener.onNativeAdLoadError(AdfurikunMovieError(type, passive.v), passive.b)
                }
            }
            else -> {
                // Any kind above 15, or below 0, runs this check.
                val checker = first as ViewableChecker
                val view = second as View
                // k is set before the callback runs, so onStartRenderCallback fires only on a run
                // where k was still false.
                if (!checker.k && checker.isScreenInView(view, 1)) {
                    checker.k = true
                    checker.onStartRenderCallback?.invoke()
                }
                // i rises by one on each run that passes isScreenInView with f, and drops back to
                // 0 on any run that fails.
                if (checker.isScreenInView(view, checker.f)) {
                    checker.i = checker.i + 1L
                    val count = checker.i
                    // Success is reached once g times the count exceeds h. For example, with g 200
                    // and h 1000, the sixth consecutive passing run qualifies, since 1200 > 1000.
                    if (checker.g * count > checker.h) {
                        if (!checker.l) {
                            // Checking stops at success only when neither a pause nor a resume
                            // callback is set; otherwise runs continue so that later leaving and
                            // returning can be reported.
                            if (checker.onPauseCallback == null && checker.onResumeCallback == null) {
                                checker.stopCheckViewable()
                            }
                            LogUtil.debug("adfurikun/ViewableChecker", "viewable check SUCCESS ${checker.n}")
                            checker.l = true
                            checker.onViewableCallback?.invoke()
                        } else if (checker.m) {
                            checker.m = false
                            checker.onResumeCallback?.invoke()
                        }
                    }
                } else {
                    // After success, every failing run sets m and calls onPauseCallback, because m
                    // is not checked first; before success, a failing run only resets the count.
                    checker.i = 0L
                    if (checker.l) {
                        checker.m = true
                        checker.onPauseCallback?.invoke()
                    }
                }
            }
        }
    }
}
