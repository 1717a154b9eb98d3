/*
 * Implements several unrelated callback interfaces in one class; each override casts target to the
 * type it serves, and kind only selects a branch inside invoke. The Graph callback saves the
 * returned email and id and posts a signed account-bind request. The response to that request goes
 * to a new instance targeting the bind activity, and onBindResult parses it and stores the bound
 * account fields. The other overrides derive frame durations from a display's refresh rate,
 * forward player listener notifications, report credential creation failures and hand output
 * buffers on.
 */
package app.callbacks

import android.view.Display
import androidx.credentials.playservices.HiddenActivity
import com.facebook.GraphRequest
import com.facebook.login.LoginClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.velmerex.softstarsdk.AccountBind
import async.RequestExecutor
import async.ResponseCallback
import credentials.CredentialErrorCodes
import graph.GraphResponse
import http.HttpRequests
import mediautil.ListenerSet
import mediautil.Logger
import callbacks.MediaItemHolder
import text.StringUtils
import video.FrameRateTimer
import java.net.URLEncoder
import org.json.JSONObject

class CallbackAdapter(
    val target: Any,
    val kind: Int
) : GraphRequest.d_2, OnFailureListener, ListenerSet.ResponseListener<Any?>, FrameRateTimer.DisplayWatcher.FrameListener,
    com.applovin.exoplayer2.c.i_2.a_2<com.applovin.exoplayer2.c.i_2>, LoginClient.c_2, ResponseCallback<Any?> {

    override fun a(graphData: JSONObject?, response: GraphResponse?) {
        val callback = target as MultiCallback
        val error = response!!.error
        val owner = callback.bindListener
        // On a Graph error, a message is built from the error's fields and text and shown under
        // the fb_bind title, and no bind request is sent.
        if (error != null) {
            val errMsg = error.a()
            val bind = owner as AccountBind
            val message = StringUtils.startBuilder(bind.getResString("error"), "CC:").append(error.b).append(",SC:")
                .append(error.c).append(",Message:").append(errMsg).toString()
            bind.showMessage(bind.getResString("fb_bind"), message)
        } else {
            val graphDataEmail = graphData!!.optString("email")
            val graphDataId = graphData.optString("id")
            val bind = owner as AccountBind
            // The Graph id and email are saved to the Preference file before the request, so they
            // stay stored even if the bind fails.
            val sharedPreferences = bind.getSharedPreferences("Preference", 0)
            sharedPreferences.edit().putString("FBID", graphDataId).apply()
            sharedPreferences.edit().putString("FBEmail", graphDataEmail).apply()

            val uid = bind.getUid()
            val accId = bind.getAccId()
            val token = bind.getToken()
            val locale = bind.settings.getString("language", "zh-TW")

            val timestamp = System.currentTimeMillis() / 1000L

            val encAccId = URLEncoder.encode(accId)
            // Request signature: md5 over encoded account, uid, key, time and token
            val sign = AccountBind.md5(
                encAccId +
                        uid + "YOUR_ACCOUNT_BIND_SIGN_KEY" +
                        timestamp.toString() +
                        token
            )

            // The test or live bind endpoint is chosen by isTestServer and stored on the activity.
            bind.bindUrl = if (bind.isTestServer) "https://staging.sdk.example/auth_sdk/accBind/"
            else "https://sdk.example/auth_sdk/accBind/"

            val builder = HttpRequests.with(bind)
            builder.load(bind.bindUrl)
            // The fields are sent as body parameters. BindUid carries the Graph id, and PartID
            // names the partner.
            builder.setBodyParameter("AccID", encAccId)
            builder.setBodyParameter("Uid", uid)
            builder.setBodyParameter("Token", token)
            val future = builder
                .setBodyParameter("timecall", timestamp.toString())
                .setBodyParameter("GameID", bind.gameId)
                .setBodyParameter("BindUid", graphDataId)
                .setBodyParameter("PartID", "FaceBook")
                .setBodyParameter("sign", sign)
                .setBodyParameter("locale", locale)
                .asString()
            // This new adapter, targeting the bind activity with kind 7, is registered as the
            // result callback; onBindResult casts target to AccountBind without checking kind.
            val bindCallback = CallbackAdapter(bind, 7)
            (future as RequestExecutor<Any?>).setCallback(bindCallback)
        }
    }

    override fun applyRefreshRate(display: Display?) {
        val timer = target as FrameRateTimer
        timer.run {
            // The frame time is one second in nanoseconds divided by the refresh rate, and the
            // camera value is 80% of it. At 60 Hz this gives 16666666 ns and 13333332 ns. With no
            // display, both are set to -9223372036854775807.
            if (display != null) {
                frameTimeNs = (1E9 / display.getRefreshRate()).toLong()
                frameTimeNsCamera = frameTimeNs * 80L / 100L
            } else {
                Logger.e()
                frameTimeNs = -9223372036854775807L
                frameTimeNsCamera = -9223372036854775807L
            }
        }
    }

    override fun onBindResult(e: Exception?, result: Any?) {
        val listener = target as AccountBind
        val content = result as String?
        listener.run {
            try {
                // When auth is 1, SGAccID, AccWSGFlag and PartnerName are stored (an empty
                // PartnerName is stored as "0") and the success text is shown. Any other auth
                // value shows desc as the message. A missing key or a non-numeric auth lands in
                // the catch and shows the generic error.
                val jsonObj = JSONObject(content)
                val auth = jsonObj.getString("auth")
                val desc = jsonObj.getString("desc")
                val isBind = auth.toInt()
                if (isBind == 1) {
                    val obj = jsonObj.getJSONObject("desc")
                    val AccWSGFlag = obj.getString("AccWSGFlag")
                    val SGAccID = obj.getString("SGAccID")
                    val sharedPreferences = getSharedPreferences("Preference", 0)
                    sharedPreferences.edit().putString("SGAccID", obj.getString("SGAccID")).apply()
                    sharedPreferences.edit().putString("AccWSGFlag", obj.getString("AccWSGFlag")).apply()

                    (if ("" == obj.optString("PartnerName")) sharedPreferences.edit().putString("PartnerName", "0")
                    else sharedPreferences.edit().putString("PartnerName", obj.getString("PartnerName")))
                        .apply()

                    showMessage(getResString("account_bind"), getResString("fb_bind_ok"))

                } else {
                    showMessage(getResString("account_bind"), desc)
                }
            } catch (ex: Exception) {
                ex.localizedMessage
                showMessage(getResString("account_bind"), getResString("account_bind_error"))
            }
        }
    }

    override fun invoke(listener: Any?) {
        // This is the only place kind matters. Kind 2 passes the target controller to the
        // listener, and every other kind passes the holder's current metadata instead.
        when (kind) {
            2 -> {
                val controller = target as androidx.media3.common.k_2
                val playerListener = listener as androidx.media3.common.n_2.b_2
                playerListener.A(controller)
            }

            else -> {
                val holder = target as MediaItemHolder.ItemBinder
                (listener as androidx.media3.common.n_2.b_2).A(holder.holder.currentMetadata)
            }
        }
    }

    override fun onFailure(exception: Exception) {
        val activity = target as HiddenActivity
        // An ApiException whose status code is in the retryable set maps to CREATE_INTERRUPTED.
        // Any other status, or any other exception type, maps to CREATE_UNKNOWN. The reported text
        // includes the exception message.
        val exceptionName = if (exception is ApiException) {
            when {
                CredentialErrorCodes.retryableStatusCodes.contains(exception.statusCode) -> "CREATE_INTERRUPTED"
                else -> "CREATE_UNKNOWN"
            }
        } else "CREATE_UNKNOWN"

        val receiver = activity.a!!
        activity.a(
            receiver,
            exceptionName,
            "During create public key credential, fido registration failure: ${exception.message}"
        )
    }

    /**
     * The buffer is cast to a narrower buffer type and passed, together with target, to a static
     * method.
     */
    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.c.i_2) {
        com.applovin.exoplayer2.i.c_2.a(
            target as com.applovin.exoplayer2.i.c_2,
            buffer as com.applovin.exoplayer2.i.k_2
        )
    }
}
