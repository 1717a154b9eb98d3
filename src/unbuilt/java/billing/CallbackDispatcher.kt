/*
 * One class serves as several unrelated callbacks: owner and argument are untyped, and each
 * handler casts them to the types it needs. An instance therefore works only when called through
 * the interface whose handler matches what it was built with, and a mismatched type fails with
 * ClassCastException. Control enters through an interface method, is routed using the cast fields,
 * and leaves through owner or a collaborator. No state is kept between calls beyond the three
 * constructor values.
 */
package billing

import android.content.Intent
import android.view.View
import androidx.media3.common.g_2
import androidx.media3.common.n_2
import androidx.media3.common.s_2
import app.dispatch2.PurchaseAlertDialog
import app.dispatch2.PurchaseCallbacks
import billingquery.BillingQueryRequest
import com.android.billingclient.api.Purchase
import com.google.common.collect.ImmutableList
import com.velmerex.softstarsdk.IngamePayment
import futures.CallContinuation
import futures.CompletionCallback
import futures.HttpCall
import listeners.ListenerRegistry
import loader.FileLoader
import org.json.JSONObject
import slaves.SlaveRegistry
import slaves.SlaveSource
import trackselect.TrackChooser
import java.io.File

/** Shared callback whose behaviour depends on the interface it is called through and, for [invoke], on [kind]. */
class CallbackDispatcher(
    val kind: Int,
    val owner: Any?,
    val argument: Any?
) : ListenerRegistry.Event,
    ListenerRegistry.FinishedEvent,
    TrackChooser.TrackCandidate.Factory,
    com.applovin.exoplayer2.l.p_2.a_2,
    com.applovin.impl.mediation.debugger.ui.d.d_2.a_2,
    FileLoader.Callback,
    HttpCall.ChainCallback,
    CompletionCallback {

    /**
     * An incoming error completes the owning call directly; otherwise the continuation turns obj
     * into the next call, and the owning call is completed with that call through completeWith.
     */
    override fun onResult(exc: Exception?, obj: Any?, sink: HttpCall.ResultSink?) {
        val httpCall = owner as HttpCall
        val continuation = argument as CallContinuation?

        if (exc != null) {
            httpCall.complete(exc, null, sink)
        } else {
            val next: HttpCall
            try {
                // Only then() is guarded: a throw from it completes the call like an incoming
                // error, and so does the NullPointerException from a null continuation, while
                // failures in completeWith reach the caller.
                next = continuation!!.then(obj)
            } catch (e: Exception) {
                httpCall.complete(e, null, sink)
                return
            }
            httpCall.completeWith(next, sink)
        }
    }

    /**
     * Wraps flags with the collector's accumulated events and hands them, together with player, to
     * the listener, which must be an EventListener.
     */
    override fun onIterationFinished(listener: Any?, flags: g_2?) {
        val collector = owner as EventCollector
        val player = argument as n_2?

        (listener as EventListener).onEvents(player, EventListener.Events(flags, collector.events))
    }

    override fun onLoaded(file: File) {
        val slave = owner as SlaveRegistry.Slave
        val source = argument as SlaveSource?

        slave.source = source
        slave.file = file

        val cb = slave.onReady
        if (cb != null) {
            cb.run()
        }
    }

    override fun onCompleted(exc: Exception?, obj: Any?) {
        val payment = owner as IngamePayment
        val purchases = argument as List<*>
        val resultJson = obj as String?

        val loadingLayout = payment.loadingLayout
        if (loadingLayout != null) loadingLayout.visibility = View.INVISIBLE

        // The raw result is broadcast, addressed only to the payment's package, before any
        // parsing, so receivers get it even when it is null or malformed.
        val broadcastIntent = Intent()
        broadcastIntent.putExtra("RESULT", resultJson)
        broadcastIntent.action = IngamePayment.RESULT_ACTION
        broadcastIntent.setPackage(payment.packageName)
        payment.sendBroadcast(broadcastIntent)

        // Any parse failure lands in the catch and nothing further is shown: null or invalid JSON,
        // a missing auth, or a non-numeric auth. Auth values other than 0 and 1 are ignored.
        try {
            val json = JSONObject(resultJson)
            val authCode = json.getString("auth")
            val code = Integer.parseInt(authCode)

            if (code == 1) {
                // The value is unused, but a missing desc throws here, so no dialog, purchase
                // handling or query happens.
                json.getString("desc")

                val dialog = PurchaseAlertDialog(payment)
                payment.purchaseDialog = dialog
                dialog.listener = payment
                dialog.show()

                payment.handlePurchases(purchases)
                purchases.toString()
                purchases.toString()

                val productList = ArrayList<BillingQueryRequest.SingleProductParams>()
                val productBuilder = BillingQueryRequest.SingleProductParams.Builder()

                // Only the first purchase's first product is queried; an empty purchase list
                // throws here, after the dialog was shown and handlePurchases ran, and the catch
                // swallows it.
                productBuilder.productId = (purchases[0] as Purchase).d()[0] as String
                productBuilder.productType = "inapp"

                productList.add(productBuilder.build())
                val queryBuilder = BillingQueryRequest.BillingQueryBuilder()
                queryBuilder.setProductList(productList)

                val queryRequest = BillingQueryRequest(queryBuilder)
                val callbacks = PurchaseCallbacks(payment)
                val billingClient = payment.billingClient

                billingClient.queryProducts(queryRequest, callbacks)

            } else if (code == 0) {
                val desc = json.getString("desc")
                val title = payment.getStringByName("game_pay")
                payment.showMessage(title, desc)
            }
        } catch (e: Exception) {
            e.toString()
            e.toString()
        }
    }

    override fun createCandidates(periodIndex: Int, trackGroup: s_2, trackSupport: IntArray): ImmutableList<*> {
        val tracker = owner as TrackChooser.Settings?
        val language = argument as String?

        val builder = ImmutableList.builder<TrackChooser.LanguageTrackCandidate>()
        // Builds one candidate per index below trackGroup.a, pairing each with trackSupport at the
        // same index, so trackSupport must be at least that long.
        for (i in 0 until trackGroup.a) {
            val trackInfo = TrackChooser.LanguageTrackCandidate(
                periodIndex,
                trackGroup,
                i,
                tracker,
                trackSupport[i],
                language
            )
            builder.add(trackInfo)
        }

        return builder.build()
    }

    /**
     * Kinds 0 and 2 only cast the callback; every other kind forwards owner, the argument cast to
     * Exception, and the callback to U.
     */
    override fun invoke(callback: Any?) {
        when (kind) {
            0 -> {
                // Only the listener type is checked; nothing is delivered for this kind.
                (callback as EventListener).javaClass
            }
            2 -> {
                // Only the listener type is checked; nothing is delivered for this kind.
                (callback as EventListener).javaClass
            }
            else -> com.applovin.exoplayer2.a.a_2.U(
                owner as com.applovin.exoplayer2.a.b_2.a_2?,
                argument as Exception?,
                callback as com.applovin.exoplayer2.a.b_2?
            )
        }
    }

    /**
     * Passes the click straight through to the static a, with owner and argument cast to the types
     * it expects.
     */
    override fun onClick(
        item: com.applovin.impl.mediation.debugger.ui.d.a_2?,
        holder: com.applovin.impl.mediation.debugger.ui.d.c_2?
    ) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a(
            owner as com.applovin.impl.mediation.debugger.ui.f.a_2?,
            argument as com.applovin.impl.sdk.n_2?,
            item,
            holder
        )
    }
}
