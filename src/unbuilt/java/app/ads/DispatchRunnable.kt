/*
 * Packs one deferred callback into a Runnable: kind picks the branch, and target and argument are
 * cast to the types that branch needs before the call is forwarded. Each branch reads only its own
 * pair, so a caller must match each kind with the right objects, or run throws ClassCastException.
 * Listener branches skip silently when no listener is set.
 */
package app.ads

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.sdk.AppLovinSdk
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.MediatorAuto
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker

// Runs one of several deferred callbacks, selected by kind
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 runs the wrapped runnable and then finishes the task in finally, so finish
            // happens even when the runnable throws; the exception still propagates out of run.
            0 -> {
                val task = target as AdController.AdTask
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    task.finish()
                }
            }
            // Kind 1 hands the argument, possibly null, unchanged to the operation's a.
            1 -> {
                val operation = target as t0.i_2
                operation.a(argument)
            }
            2 -> {
                androidx.work.a_2.e(target)
                val sourceValue = AdsMediaSource.k
                throw NullPointerException()
            }
            // Kinds 3 to 9 cast with nullable types, so a null target or argument reaches the
            // static helper as null rather than failing here.
            3 -> {
                val component = target as com.applovin.exoplayer2.b.g_2.a_2?
                com.applovin.exoplayer2.b.g_2.a_2.b(component, argument as String?)
            }
            4 -> {
                val component = target as com.applovin.exoplayer2.d.g_2.a_2?
                com.applovin.exoplayer2.d.g_2.a_2.e(component, argument as com.applovin.exoplayer2.d.g_2?)
            }
            5 -> {
                val component = target as com.applovin.exoplayer2.m.n_2.a_2?
                com.applovin.exoplayer2.m.n_2.a_2.c(component, argument as com.applovin.exoplayer2.c.e_2?)
            }
            6 -> {
                val component = target as com.applovin.impl.adview.b_2?
                com.applovin.impl.adview.b_2.u(component, argument as WebView?)
            }
            7 -> {
                val component = target as com.applovin.impl.mediation.d.e_2?
                com.applovin.impl.mediation.d.e_2.m(component, argument as MaxErrorImpl?)
            }
            8 -> {
                val component = target as com.applovin.impl.sdk.n_2?
                com.applovin.impl.sdk.n_2.a(component, argument as AppLovinSdk.SdkInitializationListener?)
            }
            9 -> {
                // The order flips here: the argument Uri goes first and the ImageView target
                // second.
                val component = target as ImageView?
                com.applovin.impl.sdk.utils.l_2.e(argument as Uri?, component)
            }
            10 -> {
                val tag = target as String
                val params = argument as Bundle
                // Kind 10 builds a fresh logger from the context on every run and passes it the
                // tag and bundle.
                val context = v4.l_2.a()
                val logger = w4.m_2(context, null)
                logger.a(tag, params)
            }
            11 -> {
                val component = target as AdfurikunAppOpenAd
                val error = argument as AdfurikunMovieError.MovieErrorType
                val listener = component.f
                // Without a listener the failure is dropped; otherwise the error type and h are
                // wrapped into one movie error and reported along with a.
                if (listener != null) {
                    val message = AdfurikunMovieError(error, component.h)
                    listener.onPrepareFailure(component.a, message)
                }
            }
            12 -> {
                val component = target as AdfurikunMovieObject
                val movie = argument as MovieData
                val listener = component.d
                // Kinds 12 and 13 convert the movie data with the class's static a before
                // notifying; without a listener nothing happens.
                if (listener != null) {
                    listener.onFinishedPlaying(AdfurikunMovieObject.a(movie))
                }
            }
            13 -> {
                val component = target as AdfurikunObject
                val movie = argument as MovieData
                val listener = component.d
                if (listener != null) {
                    listener.onStartShowing(AdfurikunObject.a(movie))
                }
            }
            14 -> {
                val component = target as MediatorAuto
                component.k(argument as AdInfoDetail)
            }
            else -> {
                val component = target as NativeAdWorker
                val adInfo = argument as AdfurikunNativeAdInfo
                val listener = component.A
                if (listener != null) {
                    listener.onLoadSuccess(adInfo)
                }
            }
        }
    }
}
