/*
 * Packs one of fifteen deferred callbacks into a single Runnable. The constructor stores an
 * integer kind with an untyped target and argument, and run casts both to the types that kind
 * expects and then makes one call. Callers such as CreateFailureHandler build the task and hand it
 * to an executor, so the callback runs on that executor's thread instead of the caller's. Most
 * kinds just forward to a listener or a static helper. Kind 10 does real work: it hashes a UI
 * component tree, uploads the tree only when it has changed, and updates the shared
 * AppIndexingConfig state.
 */
package app.dispatch

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.webkit.WebView
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import com.amoad.AMoAdNativeViewManager
import com.applovin.impl.adview.q_2
import com.applovin.impl.sdk.ae
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.velmerex.softstarsdk.IngamePayment
import common.HashUtils
import common.InternalLogger
import indexing.AppIndexingConfig
import indexing.AppIndexingState
import indexing.IndexingRequestCallback
import java.util.Locale
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_AmoAd
import media.EventRelay.AppIndexingOwner
import org.json.JSONException
import org.json.JSONObject
import v4.FacebookSdkCore
import v4.LoggingBehavior

/**
 * kind selects the branch in run, and target and argument must have the runtime types that branch
 * casts to, or run fails with ClassCastException. Any kind outside 0 to 13 falls into the final
 * branch instead of being rejected.
 */
class EventDispatchTask(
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
                // h is read into a local first. If it is still null, this throws the same
                // exception an unset lateinit property would, instead of a NullPointerException.
                if (h == null) {
                    throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
                }
                h.onError(e)
            }
            1 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val e = argument as GetCredentialUnknownException
                controller.i().onError(e)
            }
            2 -> {
                val entry = target as androidx.media3.exoplayer.drm.b_2.a_2
                (argument as androidx.media3.exoplayer.drm.b_2).K(entry.a, entry.b)
            }
            3 -> {
                val owner = target as AppIndexingOwner
                val e = argument as Exception
                owner.listener.onError(e)
            }
            4 -> {
                val receiver = target as com.applovin.exoplayer2.d.g_2.a_2
                com.applovin.exoplayer2.d.g_2.a_2.f(receiver, argument as com.applovin.exoplayer2.d.g_2)
            }
            5 -> {
                q_2.f(target as q_2, argument as Context)
            }
            6 -> {
                val receiver = target as com.applovin.impl.mediation.debugger.ui.b.a_2
                com.applovin.impl.mediation.debugger.ui.b.a_2.b(receiver, argument as Context)
            }
            7 -> {
                val receiver = target as com.applovin.impl.sdk.a.b_2
                com.applovin.impl.sdk.a.b_2.f(receiver, argument as String)
            }
            8 -> {
                val receiver = target as ae
                ae.a(receiver, argument as WebView)
            }
            9 -> {
                val listener = target as AppLovinAdDisplayListener
                com.applovin.impl.sdk.utils.m_2.F(listener, argument as AppLovinAd)
            }
            10 -> {
                val treeString = target as String
                val state = argument as AppIndexingState
                // The tree is hashed as its UTF-8 bytes with MD5 through HashUtils.digest, so
                // identical trees always give the same hash and can be recognized as already sent.
                val cString = treeString.toByteArray(Charsets.UTF_8)
                val treeHash = HashUtils.digest("MD5", cString)
                val token = AccessToken.b_2.b()
                // Upload only when the hash is missing or the tree has changed
                if (treeHash == null || treeHash != state.lastTreeHash) {
                    val applicationId = FacebookSdkCore.getApplicationId()
                    // Locale.US keeps the formatting independent of the device locale; an
                    // application id of 123 gives the path 123/app_indexing.
                    val endpoint = String.format(Locale.US, "%s/app_indexing", applicationId)
                    val request = GraphRequest.c_2.h(token, endpoint, null, null)
                    // The code adds to any parameters the request already carries and creates a
                    // new Bundle only when d is null, which is why the bundle is written back to d
                    // afterwards.
                    var requestParameters: Bundle? = request.d
                    if (requestParameters == null) {
                        requestParameters = Bundle()
                    }
                    requestParameters.putString("tree", treeString)
                    val context = FacebookSdkCore.getApplicationContext()
                    // If the package manager cannot find this app's own package, the version is
                    // sent as an empty string and the upload still goes ahead.
                    val versionName: String = try {
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    } catch (e1: PackageManager.NameNotFoundException) {
                        ""
                    }
                    requestParameters.putString("app_version", versionName)
                    requestParameters.putString("platform", "android")
                    requestParameters.putString("request_type", "app_indexing")
                    if ("app_indexing" == "app_indexing") {
                        // The session id is generated once with a random UUID and kept in
                        // AppIndexingConfig, so later uploads reuse the stored value instead of
                        // making a new one.
                        if (AppIndexingConfig.deviceSessionId == null) {
                            AppIndexingConfig.deviceSessionId = UUID.randomUUID().toString()
                        }
                        val sessionId = AppIndexingConfig.deviceSessionId
                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                        requestParameters.putString("device_session_id", sessionId)
                    }
                    request.d = requestParameters
                    val callback = IndexingRequestCallback()
                    request.j(callback)
                    // The response of c is parsed below. A missing JSON body skips both the
                    // success check and the flag update.
                    val response = request.c()
                    try {
                        val postDataJson: JSONObject? = response.jsonObject
                        if (postDataJson != null) {
                            if ("true" == postDataJson.optString("success")) {
                                InternalLogger.log(LoggingBehavior.APP_EVENTS, AppIndexingState.TAG, "Successfully send UI component tree to server")
                                // The hash is stored only after the server reports success. A
                                // failed upload leaves lastTreeHash unchanged, so the same tree is
                                // sent again on the next run.
                                state.lastTreeHash = treeHash
                            }
                            if (postDataJson.has("is_app_indexing_enabled")) {
                                // The server can switch indexing on or off, and the value is
                                // written to the shared flag for other code to read. A non-boolean
                                // value makes getBoolean throw JSONException, which the catch
                                // below absorbs.
                                val enabled = postDataJson.getBoolean("is_app_indexing_enabled")
                                AppIndexingConfig.appIndexingEnabled.set(enabled)
                            }
                        } else {
                            InternalLogger.log(LoggingBehavior.APP_EVENTS, AppIndexingState.TAG, "Error sending UI component tree to Facebook: " + response.error)
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
            11 -> {
                val manager = target as IngamePayment
                val result = argument as com.android.billingclient.api.a_2
                // The localized error report text is followed directly by the result's b, with no
                // separator added here.
                manager.showMessage(manager.localizedText("pay_error"), manager.localizedText("pay_error_report") + result.b)
            }
            12 -> {
                val ad = target as AdfurikunObject
                val movieData = argument as MovieData
                val listener = ad.d
                // Nothing happens when ad.d is null. Otherwise the movie data is converted by
                // AdfurikunObject.a before it reaches onFinishedPlaying.
                if (listener != null) {
                    val recordData = AdfurikunObject.a(movieData)
                    listener.onFinishedPlaying(recordData)
                }
            }
            13 -> {
                val rectangle = target as AdfurikunRectangle
                val params = argument as Map<*, *>
                val rectangleView = rectangle.f
                if (rectangleView != null) {
                    try {
                        // Pending info in j is applied with prepare, together with the listener
                        // from i, and is then cleared. Later plays of the same rectangle therefore
                        // skip prepare and only call play.
                        val adInfo = rectangle.j
                        if (adInfo != null) {
                            rectangleView.prepare(adInfo)
                            rectangleView.setAdfurikunRectangleVideoListener(rectangle.i)
                        }
                        rectangle.j = null
                        rectangleView.play(params)
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                val worker = target as NativeAdWorker_AmoAd
                NativeAdWorker_AmoAd.s(worker, argument as AMoAdNativeViewManager)
            }
        }
    }
}
