/*
 * A Runnable in the same style as EventDispatchTask: an integer kind selects one of several
 * deferred callbacks, and the untyped receiver and argument are cast only inside run(). Kind 2 is
 * the success side of the credential flow, delivering a CredentialResponse to
 * controller.i().onResult, and kind 1 does the same for a password-creation controller. The other
 * branches forward to ad and media SDK callbacks, rethrow a strict-mode Violation, or play an
 * app-open ad at most once.
 */
package tasks

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import androidx.fragment.app.strictmode.Violation

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.MovieData

import credentialapi.CredentialResponse

/**
 * Runs one of several deferred callbacks, selected by [kind], with [receiver] and [argument].
 */
class ActionTask(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        // There is no branch for kind 5, so it and every value outside 1 to 13 go to the else
        // branch, which expects a String receiver.
        when (kind) {
            1 -> {
                val controller = receiver as CredentialProviderCreatePasswordController
                val response = argument as androidx.work.l_2
                controller.h.onResult(response)
            }
            2 -> {
                val controller = receiver as CredentialProviderGetSignInIntentController
                val response = argument as CredentialResponse
                controller.i().onResult(response)
            }
            3 -> {
                val violation = argument as Violation
                // The Violation is thrown out of run() to whichever thread runs the task; nothing
                // in this class catches it.
                throw violation
            }
            4 -> {
                val callback = receiver as androidx.media3.exoplayer.drm.b_2.a_2
                val source = argument as androidx.media3.exoplayer.drm.b_2
                source.X(callback.a, callback.b)
            }
            6 -> {
                // Kinds 6 through 10 cast only to nullable types and pass both values unchanged to
                // a static method.
                com.applovin.exoplayer2.b.g_2.a_2.i(
                    receiver as com.applovin.exoplayer2.b.g_2.a_2?,
                    argument as com.applovin.exoplayer2.c.e_2?,
                )
            }
            7 -> {
                com.applovin.impl.adview.activity.b.a_2.e(
                    receiver as com.applovin.impl.adview.activity.b.a_2?,
                    argument as String?,
                )
            }
            8 -> {
                com.applovin.impl.privacy.a.c_2.h(
                    receiver as com.applovin.impl.privacy.a.c_2?,
                    argument as Activity?,
                )
            }
            9 -> {
                com.applovin.impl.sdk.a.b_2.b(
                    receiver as com.applovin.impl.sdk.a.b_2?,
                    argument as WebView?,
                )
            }
            10 -> {
                com.applovin.impl.sdk.utils.l_2.d(
                    receiver as Uri?,
                    argument as ImageView?,
                )
            }
            11 -> {
                // Plays the pending app-open ad once, recording playback state first.
                val ad = receiver as AdfurikunAppOpenAd
                val activity = argument as Activity
                // ad.s is set to true before play, so a rerun of this task or another kind-11 task
                // for the same ad skips playback.
                if (!ad.s) {
                    // With no pending ad.j, nothing is saved and ad.s stays false, so a later run
                    // can still play.
                    ad.j?.let { workerAd ->
                        FileUtil.savePlaybackFrequency(ad.a)
                        FileUtil.savePlaybackFrequencyInterval(ad.a)
                        FileUtil.saveAdfCrashFlg(ad.a)
                        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk.setActivity(activity)
                        ad.s = true
                        workerAd.play()
                        // Clearing ad.j after play releases the played ad.
                        ad.j = null
                    }
                }
            }
            12 -> {
                val ad = receiver as AdfurikunLightNativeAd
                val error = argument as AdfurikunMovieError.MovieErrorType
                // A new AdfurikunMovieError is built on each run from the error type and the ad's
                // mADNWErrorList; if ad.w is null, nothing is sent.
                ad.w?.onNativeAdLoadError(
                    AdfurikunMovieError(error, ad.mADNWErrorList),
                    ad.appId,
                )
            }
            13 -> {
                val adObject = receiver as AdfurikunObject
                val movieData = argument as MovieData
                // The MovieData is converted through AdfurikunObject.a before it reaches onClick,
                // and nothing is called if adObject.d is null.
                adObject.d?.onClick(AdfurikunObject.a(movieData))
            }
            else -> {
                // Both values may be null and are passed on as is; if AdfurikunSdk.h is null, no
                // callback runs.
                val pluginName = receiver as String?
                val error = argument as jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError?
                AdfurikunSdk.h?.onPrepareFailure(pluginName, error)
            }
        }
    }
}
