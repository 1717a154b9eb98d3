/*
 * One object serves three callback roles, each casting the same target to a different type, so the
 * target must match whichever interface the caller uses.
 */
package callbacks

import billing.QueryPurchasesListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.Utils
import events.ListenerRegistry.ResponseListener
import dalnorix.BillingImpl
import java.util.concurrent.CountDownLatch

class BillingResultHandler(@JvmField val target: Any?) : ResponseListener, Continuation<Any?, Any?>, QueryPurchasesListener {
    override fun invoke(listener: Any?) {
        val player = target as PlayerCore
        (listener as androidx.media3.common.n_2.b_2).y(player.currentState)
    }
    override fun onQueryPurchasesResponse(
        purchaseResult: BillingResult, purchaseList: List<*>) {
        with(target as BillingImpl) {
            // Only a response code of 0, the billing OK code, processes purchases; other codes
            // leave state untouched.
            if (purchaseResult.responseCode == 0) {
                this.processPurchases(purchaseList)
                // Marked finished only after processing succeeds.
                m_finished_updatePurchases = true
            }
        }
    }
    override fun then(task: Task<Any?>): Any? {
        return Utils.c(target as CountDownLatch?, task)
    }
}
