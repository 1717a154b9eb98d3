/*
 * Forwards callbacks from many unrelated listener interfaces to one stored target, casting it to
 * the type each method expects and delegating to it. Only adClicked and invoke read kind. The
 * largest path handles a Facebook graph response: on success it stores the user's id and email,
 * signs the bind parameters and sends a bind request whose result goes to an AccountCallback.
 */
package app.dispatch2

import android.view.Display
import androidx.credentials.playservices.HiddenActivity
import async.PendingOperation
import asyncfuture.SimpleResultFuture
import callbacks.DoneCallback
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.facebook.GraphRequest
import com.facebook.login.LoginClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.velmerex.softstarsdk.AccountBind
import com.velmerex.softstarsdk.DeleteAccount
import errorcodes.ApiErrorCodes
import http.Requests
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AppLovin
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_AppLovin
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import media.ListenerGroup
import media.MediaLog
import org.json.JSONObject
import player.AccountCallback
import player.PlayerImpl
import text.StringConcat
import v4.ApiResponse
import video.FrameTimingHelper

/**
 * Each method casts target unchecked, so an instance must only receive callbacks that match its
 * target, or ClassCastException is thrown.
 */
class CallbackAdapter(val target: Any, val kind: Int) : GraphRequest.d_2, OnFailureListener, ListenerGroup.Event<Any?>,
    FrameTimingHelper.DisplayWatcher.Listener, com.applovin.exoplayer2.c.i_2.a_2, LoginClient.c_2, DoneCallback,
    ActionCallback, AppLovinAdClickListener {

    @Throws(UnsupportedEncodingException::class)
    override fun a() {
        (this.target as DeleteAccount).deleteAccount()
    }

    override fun adClicked(ad: AppLovinAd?) {
        // Kind 9 expects an AdNetworkWorker_AppLovin and only logs; any other kind expects a
        // BannerWorker_AppLovin, which also gets notifyClick.
        when (kind) {
            9 -> {
                val common: AdNetworkWorkerCommon = this.target as AdNetworkWorker_AppLovin
                val index = AdNetworkWorker_AppLovin.a0
                LogUtil.debug("adfurikun", common.f() + ": clickListener.adClicked")
            }

            else -> {
                val bannerWorker = this.target as BannerWorker_AppLovin
                val index = BannerWorker_AppLovin.Q
                LogUtil.debug("adfurikun", bannerWorker.f() + ": clickListener.adClicked")
                bannerWorker.notifyClick()
                return
            }
        }
    }

    override fun b() {
        (this.target as PendingOperation).complete()
    }

    override fun onDisplayChanged(display: Display?) {
        val helper = this.target as FrameTimingHelper
        if (display != null) {
            // At 60 Hz, 1E9 / 60 gives 16666666 ns, and 16666666 * 80 / 100 gives an offset of
            // 13333332 ns; multiplying first keeps integer precision.
            helper.frameDurationNs = (1E09 / display.refreshRate).toLong()
            helper.frameOffsetNs = helper.frameDurationNs * 80L / 100L
        } else {
            MediaLog.warn()
            // With no display, both fields fall back to Long.MIN_VALUE + 1.
            helper.frameDurationNs = -9223372036854775807L
            helper.frameOffsetNs = -9223372036854775807L
        }
    }

    override fun invoke(listener: Any?) {
        // Kind 2 passes the target itself; any other kind reads mediaInfo from the outer player at
        // dispatch time.
        when (kind) {
            2 -> {
                val info = this.target as androidx.media3.common.k_2
                val playerListener = listener as androidx.media3.common.n_2.b_2
                val index = PlayerImpl.staticIndex
                playerListener.A(info)
            }

            else -> {
                val forwarder = this.target as PlayerImpl.Forwarder
                val player: PlayerImpl = forwarder.outer
                (listener as androidx.media3.common.n_2.b_2).A(player.mediaInfo)
            }
        }
    }

    override fun onFailure(e: Exception) {
        val activity = this.target as HiddenActivity
        val code = HiddenActivity.c
        var str = "CREATE_UNKNOWN"
        // Only an ApiException whose code is in interruptedCodes yields CREATE_INTERRUPTED.
        if (e is ApiException) {
            val statusCode = e.statusCode
            str = if (ApiErrorCodes.interruptedCodes.contains(statusCode)) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN"
        }
        // Throws NullPointerException if the activity's a field is null.
        val receiver = activity.a!!
        activity.a(receiver, str, "During create public key credential, fido registration failure: " + e.message)
    }

    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.c.i_2) {
        val decoder = this.target as com.applovin.exoplayer2.i.c_2
        com.applovin.exoplayer2.i.c_2.a(decoder, buffer as com.applovin.exoplayer2.i.k_2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(obj: JSONObject?, response: ApiResponse) {
        val task = this.target as FacebookBindTask
        val error = response.error
        val owner = task.owner
        // On error, a localized message built from the error's codes and text is shown, and
        // nothing is stored or sent.
        if (error != null) {
            val message = error.a()
            val bind = owner as AccountBind
            val text = StringConcat.concat(bind.localizedString("error"), "CC:").append(error.b).append(",SC:")
                .append(error.c).append(",Message:").append(message).toString()
            bind.showMessage(bind.localizedString("fb_bind"), text)
        } else {
            val email = obj!!.optString("email")
            val facebookId = obj.optString("id")
            val bind = owner as AccountBind
            val sharedPreferences = bind.getSharedPreferences("Preference", 0)
            // Each put uses its own editor and apply(), so the two writes are committed separately
            // and asynchronously.
            sharedPreferences.edit().putString("FBID", facebookId).apply()
            sharedPreferences.edit().putString("FBEmail", email).apply()
            val state = AccountBind.stateCode
            val uid = bind.uid()
            val accountId = bind.accountId()
            val token = bind.token()
            val language = bind.preferences.getString("language", "zh-TW")
            // Seconds since the epoch; this one value is both signed and sent as timecall.
            val timestamp = System.currentTimeMillis() / 1000L
            val encodedAccountId = URLEncoder.encode(accountId)
            // The encoded account id, not the raw one, is signed and sent as AccID; the signed
            // text joins it, uid, a constant, the timestamp and the token in that order.
            val sign = AccountBind.sign(encodedAccountId + uid + "SIGN_SECRET_PLACEHOLDER" + timestamp.toString() + token)
            // testServer picks the endpoint, which is kept in bindUrl.
            bind.bindUrl = if (bind.testServer) "https://api-test.example/auth_sdk/accBind/"
            else "https://api.example/auth_sdk/accBind/"
            val request = Requests.forContext(bind)
            request.setUrl(bind.bindUrl)
            request.addParam("AccID", encodedAccountId)
            request.addParam("Uid", uid)
            request.addParam("Token", token)
            // fetchString returns a future whose string result goes to an AccountCallback built
            // with kind 4.
            val future = request.addParam("timecall", timestamp.toString()).addParam("GameID", bind.gameId)
                .addParam("BindUid", facebookId).addParam("PartID", "FaceBook").addParam("sign", sign)
                .addParam("locale", language).fetchString()
            val callback = AccountCallback(bind, 4)
            (future as SimpleResultFuture<String>).onResult(callback)
        }
    }
}
