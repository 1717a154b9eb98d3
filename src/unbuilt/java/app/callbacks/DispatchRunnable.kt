/*
 * Packs several unrelated callback bodies into one Runnable, chosen by the integer kind given at
 * construction, with target and payload cast to whatever types that branch expects. Callers build
 * it with a kind and two objects, then hand it to a thread or UI queue, so run() executes the body
 * there. A kind that doesn't match its target or payload fails with ClassCastException only when
 * run() is called, and any kind outside the listed ones falls to the movie-playback branch.
 */
package app.callbacks

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.velmerex.softstarsdk.sdk_login
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import app.dispatch2.DispatchRunnable2
import java.util.concurrent.CountDownLatch
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObjectListener
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import suggestions.ButtonClickPredictor

/**
 * target and payload are stored untyped and checked only inside run(), so pairing them correctly
 * with kind is up to the caller.
 */
class DispatchRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {

    // kind selects which of the bundled callback bodies runs
    override fun run() {
        when (kind) {
            0 -> {
                // Reached from AuthResultHandler.onError through runOnUiThread, so this runs on
                // the UI thread; handler.target must be an sdk_login.
                val handler = target as AuthResultHandler
                val e: Throwable = payload as GetCredentialException
                val login = handler.target as sdk_login
                // The body is the login_error string followed directly by the exception message,
                // and a null message is appended as the text "null".
                login.showMessage(
                    login.getStringByName("google_login"),
                    (handler.target as sdk_login).getStringByName("login_error") + e.message
                )
            }
            1 -> {
                val controller = target as CredentialProviderCreatePasswordController
                val e = payload as CreateCredentialException
                // The error is passed on unchanged; the runnable only lets the caller choose which
                // thread delivers it.
                controller.callback.onError(e)
            }
            2 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val e = payload as GetCredentialException
                controller.callback.onError(e)
            }
            5 -> com.applovin.exoplayer2.b.g_2.a_2.f(
                target as com.applovin.exoplayer2.b.g_2.a_2,
                payload as com.applovin.exoplayer2.c.e_2
            )
            6 -> com.applovin.impl.adview.activity.b.a_2.g(
                target as com.applovin.impl.adview.n_2,
                payload as Runnable
            )
            7 -> com.applovin.impl.sdk.nativeAd.e_2.a(
                target as com.applovin.impl.sdk.nativeAd.e_2,
                payload as AppLovinNativeAdImpl
            )
            8 -> com.applovin.impl.sdk.utils.l_2.b(target as ImageView, payload as Bitmap)
            9 -> {
                val queriedEvent = target as String
                val buttonText = payload as String
                // The third argument is always an empty FloatArray on this path.
                ButtonClickPredictor.processPrediction(queriedEvent, buttonText, FloatArray(0))
            }
            10 -> {
                val player = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                val state = payload as com.elvovia.ad.internal.s_2
                player.a = player.a.a(state)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val source = payload as TaskCompletionSource<String>
                FirebaseMessaging.i(target as FirebaseMessaging, source)
            }
            12 -> {
                val runnable = target as Runnable
                val latch = payload as CountDownLatch
                // The wrapped runnable runs first, so whatever DispatchRunnable2 does with the
                // latch happens only after that work returns; if it throws, the latch step is
                // skipped.
                runnable.run()
                DispatchRunnable2(latch, 13).run()
            }
            13 -> {
                val bridge = target as com.ironsource.mediationsdk.testSuite.e.b_2
                val script = payload as String
                // The payload is raw script text, sent to loadUrl with the javascript: scheme
                // prefixed.
                bridge.c.loadUrl("javascript:" + script)
            }
            14 -> BiddingBaseManager.b(target as BiddingBaseManager, payload as String)
            else -> {
                val movieObject = target as AdfurikunMovieObject
                val data = payload as MovieData
                val listener: AdfurikunMovieObjectListener<MovieData>? = movieObject.d
                if (listener != null) {
                    listener.onStartPlaying(AdfurikunMovieObject.a(data))
                }
            }
        }
    }
}
