/*
 * Follows EventDispatchTask's scheme with a different set of callbacks: an integer kind picks a
 * branch, and run casts the stored target and argument to that branch's types and makes one call.
 * The task is built by CreateFailureNotifier and handed to an executor. Kind 8 does the most work,
 * sending a one-time install ping and recording its time in shared preferences. Kind 0 behaves
 * exactly like EventDispatchTask kind 0.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import com.applovin.impl.sdk.n_2
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.unity3d.services.ads.operation.show.ShowOperationState
import common.AttributionInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_Fan
import logging.EventLogger
import org.json.JSONException
import org.json.JSONObject
import payload.ActivityPayload
import v4.EventSender
import v4.FacebookSdkCore

/**
 * A kind outside 0 to 11 runs the final branch. A target or argument of the wrong type fails with
 * ClassCastException when run is called.
 */
class CallbackDispatchTask(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as CredentialProviderCreatePublicKeyCredentialController
                val e = argument as CreateCredentialException
                val h = controller.h
                if (h == null) {
                    throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
                }
                h.onError(e)
            }
            1 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val e = argument as Exception
                controller.i().onError(e)
            }
            2 -> {
                val entry = target as androidx.media3.exoplayer.audio.b_2.a_2
                val e = argument as Exception
                entry.b.r(e)
            }
            3 -> {
                val entry = target as androidx.media3.exoplayer.drm.b_2.a_2
                (argument as androidx.media3.exoplayer.drm.b_2).E(entry.a, entry.b)
            }
            4 -> {
                val receiver = target as com.applovin.impl.mediation.b_2
                com.applovin.impl.mediation.b_2.a(receiver, argument as com.applovin.impl.mediation.b.c_2)
            }
            5 -> {
                val receiver = target as com.applovin.impl.mediation.g_2
                com.applovin.impl.mediation.g_2.r(receiver, argument as Activity)
            }
            6 -> {
                val receiver = target as n_2
                n_2.c(receiver, argument as String)
            }
            7 -> {
                val sender = target as EventSender
                androidx.work.a_2.e(argument)
                sender.send()
            }
            8 -> {
                val context = target as Context
                val appId = argument as String
                try {
                    val attributionInfo = AttributionInfo.Factory.from(context)
                    // This preferences file, under the key ping plus the app id, holds the time of
                    // the first successful ping. For app id 123 the key is ping123, and 0 means no
                    // ping has been recorded.
                    val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                    val pingKey = "ping" + appId
                    val lastPing = sharedPreferences.getLong(pingKey, 0L)
                    // A JSONException while building the payload is rewrapped as
                    // FacebookException, which the outer catch then absorbs, so the task ends
                    // without sending anything.
                    val publishParams: JSONObject = try {
                        ActivityPayload.build(
                            ActivityPayload.EventType.MOBILE_INSTALL_EVENT,
                            attributionInfo,
                            EventLogger.Identity.of(context),
                            FacebookSdkCore.readSetting(context),
                            context
                        )
                    } catch (e: JSONException) {
                        throw FacebookException("An error occurred while publishing install.", e)
                    }
                    // No locale is passed here; for app id 123 the path is 123/activities.
                    val publishPath = String.format("%s/activities", appId)
                    // Because && short-circuits, c is called only while no time is stored. Once a
                    // ping succeeds, no further request goes out for that app id, while a failed
                    // ping leaves 0 and is retried on the next run.
                    val request = GraphRequest.c_2.h(null, publishPath, publishParams, null)
                    // Remember the time of the first install ping that succeeded
                    if (lastPing == 0L && request.c().error == null) {
                        val editor = sharedPreferences.edit()
                        editor.putLong(pingKey, System.currentTimeMillis())
                        // apply saves the change without blocking this thread.
                        editor.apply()
                    }
                } catch (e: Exception) {
                }
            }
            9 -> {
                val state = target as ShowOperationState
                ShowOperationState.b(state, argument as String)
            }
            10 -> {
                val rectangle = target as AdfurikunLightRectangle
                val errorType = argument as AdfurikunMovieError.MovieErrorType
                val listener = rectangle.w
                // With no listener set, the error is dropped. Otherwise the error type is paired
                // with the rectangle's per-network error list and passed on together with its app
                // id.
                if (listener != null) {
                    val madnwErrorList = rectangle.`getMADNWErrorList$sdk_release`()
                    listener.onRectangleLoadError(AdfurikunMovieError(errorType, madnwErrorList), rectangle.getAppId())
                }
            }
            11 -> {
                val appId = target as String
                val error = argument as AdfurikunMovieError
                // The listener is read from a static field of AdfurikunSdk, so it is whichever
                // listener is set when the task runs, not when the task was created.
                val listener = AdfurikunSdk.g
                if (listener != null) {
                    listener.onPrepareFailure(appId, error)
                }
            }
            else -> {
                val worker = target as BannerWorker_Fan
                val adId = argument as String
                val customLayout = worker.N
                // The old view is removed from N only when both N and the native ad view exist,
                // and N is cleared either way before the new info is reported.
                if (customLayout != null) {
                    val adContainer = worker.getNativeAdView()
                    if (adContainer != null) {
                        customLayout.removeView(adContainer)
                    }
                }
                worker.N = null
                val adInfo: AdfurikunNativeAdInfo = AdfurikunBannerAdInfo(worker, "6016", adId)
                adInfo.`setMediaTypeStatus$sdk_release`(AdNetworkWorkerCommon.MediaType.Image.name)
                // Success is reported before M is set to true, so anything notifyLoadSuccess does
                // directly still sees M as it was.
                worker.notifyLoadSuccess(adInfo)
                worker.M = true
            }
        }
    }
}
