/*
 * Receives callbacks for an order-history screen, a web-message bridge, a credential sign-in flow
 * and player listeners, each casting `target` to the one type that callback serves. The order path
 * parses a JSON body whose `auth` field decides between filling the order list and showing a
 * message dialog. A parse failure shows a localized error dialog instead. Only the player dispatch
 * in `invoke` branches on `kind`.
 */
package app.callbacks3

import android.net.Uri
import android.webkit.WebView

import androidx.credentials.playservices.HiddenActivity
import androidx.media3.common.n_2

import app.callbacks.MessageDialog
import app.callbacks.OrderRecordAdapter
import app.callbacks.OrderRecordItem

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.velmerex.softstarsdk.OrderRecords
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface

import org.json.JSONObject

import playback.PlayerImpl

import analytics.PlaybackEventListener

import mediautil.ListenerRegistry.IterationFinishedListener
import mediautil.ListenerRegistry.ResponseListener
import network.ResponseCallback
import credentials.CredentialErrorCodes
import webmessaging.WebMessage
import webmessaging.WebViewMessaging
import webbridge.ReplyProxy

// Shared callback object; `kind` selects which callback site it serves.
class OrderCheckHandler(@JvmField val target: Any, @JvmField val kind: Int) :
    OnFailureListener, IterationFinishedListener, ResponseListener, ResponseCallback, WebViewMessaging.MessageListener {

    override fun onIterationFinished(listener: Any, flags: androidx.media3.common.g_2) {
        this.target as PlayerImpl
        (listener as n_2.b_2).B()
    }

    /**
     * Passes every argument through unchanged to the bridge held in `target`.
     */
    override fun onMessage(
        view: WebView,
        message: WebMessage,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: ReplyProxy
    ) {
        (this.target as WebViewBridgeInterface).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy)
    }


    /**
     * Uses the same retryable-status test as the other sign-in handlers, with begin-sign-in text:
     * retryable ApiException codes give GET_INTERRUPTED, and everything else gives
     * GET_NO_CREDENTIALS.
     */
    override fun onFailure(it: Exception) {
        val hiddenActivity = this@OrderCheckHandler.target as HiddenActivity
        val str = if (it is ApiException && CredentialErrorCodes.retryableStatusCodes.contains(it.statusCode)) "GET_INTERRUPTED" else "GET_NO_CREDENTIALS"
        hiddenActivity.a(
            hiddenActivity.a!!,
            str,
            "During begin sign in, failure response from one tap: " + it.message
        )
    }

    override fun onResponse(request: Exception?, response: Any?) {
        val order_1 = this.target as OrderRecords
        val rsp = response as String
        // The loading dialog is dismissed before parsing so that it closes on success, on a server
        // refusal and on malformed input alike.
        if (order_1.loadingDialog != null) order_1.loadingDialog?.dismiss()
        try {
            val result_json = JSONObject(rsp)
            val auth = result_json.getString("auth")
            val desc = result_json.getString("desc")
            // A non-numeric `auth` throws here and is handled by the catch below as an error
            // dialog.
            if (auth.toInt() == 1) {
                val array = result_json.getJSONArray("desc")
                for (i in 0 until array.length()) {
                    val order_obj = array.getJSONObject(i)
                    // The cached fields are overwritten for every record, so after the loop they
                    // hold the last order's ID, pay date and points.
                    order_1.cachedUid = order_obj.getString("OrderID")
                    order_1.cachedAccId = order_obj.getString("PayDate")
                    order_1.cachedToken = order_obj.getString("Point")
                    var server_name = order_obj.getString("ServerName")
                    order_1.orders.add(
                        OrderRecordItem(
                            order_1.cachedUid,
                            order_1.cachedAccId,
                            order_1.cachedToken,
                            server_name
                        )
                    )
                }
                // A new adapter is attached once, after all records have been appended to
                // `orders`.
                order_1.orderList.adapter = OrderRecordAdapter(order_1, order_1.orders)
            } else {
                val dlg = MessageDialog(
                    order_1,
                    order_1.getLocalizedString("order_check"),
                    desc
                )
                // Both the refusal and error dialogs are stored in `waitDialog` with the screen as
                // callback, so the screen handles their dismissal.
                order_1.waitDialog = dlg
                order_1.waitDialog!!.callback = order_1
                order_1.waitDialog!!.show()
            }
        } catch (e: Exception) {
            e.localizedMessage
            var desc = order_1.getLocalizedString("order_check_error")
            val dlg = MessageDialog(
                order_1,
                order_1.getLocalizedString("order_check"),
                desc
            )
            order_1.waitDialog = dlg
            order_1.waitDialog!!.callback = order_1
            order_1.waitDialog!!.show()
        }

    }

    /**
     * Kind 2 passes the target to the listener, while other kinds only cast the listener.
     */
    override fun invoke(listener: Any) {
        when (this.kind) {
            2 -> {
                val info = this.target as androidx.media3.common.f_2
                (listener as n_2.b_2).W(info)
            }
            else -> listener as PlaybackEventListener
        }
    }
}
