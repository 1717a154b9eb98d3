/*
 * Runnable whose kind picks one of two tasks. Kind 0 waits on a ListenableFuture and resumes the
 * suspended target with its value or error. Every other kind sends a fixed billing result as an
 * event through the client's sink and then passes the same result to the purchase callbacks.
 */
package androidx.work

import app.dispatch2.PurchaseCallbacks
import billing.BillingClientWrapper
import billing.BillingEvents
import com.android.billingclient.api.b_2
import com.google.common.util.concurrent.ListenableFuture
import coroutines.ResumeTarget
import java.util.concurrent.CancellationException

/**
 * Runs one of two tasks, chosen by [kind], on [target] with [payload].
 */
class o_2(val kind: Int, val target: Any, val payload: Any) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    // get() blocks the running thread until the future completes.
                    val any = (payload as ListenableFuture<*>).get()
                    (target as ResumeTarget<Any?>).resumeWith(Result.success(any))
                    return
                } catch (exception: Throwable) {
                    // An ExecutionException is unwrapped, so a future that failed with an
                    // IOException resumes the target with that IOException.
                    val sourceCause = exception.cause ?: exception
                    // Cancellation cancels the target instead of resuming it with a failure.
                    if (exception is CancellationException) {
                        (target as ResumeTarget<Any?>).cancel(sourceCause)
                        return
                    }
                    (target as ResumeTarget<Any?>).resumeWith(Result.failure(sourceCause))
                }
            }

            else -> {
                val client = target as BillingClientWrapper
                val purchase = payload as PurchaseCallbacks
                val sink = client.sink
                // The same result object goes to both the event and updateSubscription.
                val result = b_2.k
                sink.send(BillingEvents.create(24, 3, result))
                purchase.updateSubscription(result)
            }
        }
    }
}
