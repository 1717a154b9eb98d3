/*
 * Bundles many unrelated deferred actions into one Runnable. The constructor stores a target
 * object and an integer kind. run() casts the target to the type that kind expects and performs
 * that one action. Instances share no state, and each task acts only on its own target when it
 * runs; ExecutorStartCallback, for example, hands a kind 0 task to an executor. If the target does
 * not match the kind's type, run() throws at run time, and any kind outside 0 to 11 falls through
 * to the Firebase installations branch.
 */
package dispatch

import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import app.dispatch2.ResponseHandler
import billing.BillingSession
import com.applovin.impl.adview.activity.b.g_2
import com.applovin.impl.sdk.utils.u_2
import com.elvovia.ad.internal.c0_2
import com.google.firebase.installations.FirebaseInstallations
import jobs.DeferredJob

/** Runs one of several deferred actions, selected by [kind], on [target]. */
class ActionTask(
    private val target: Any?,
    private val kind: Int
) : Runnable {

    /**
     * Dispatch goes by kind alone and nothing checks the target before each cast, so target must
     * be non-null and of the type the kind expects.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as CredentialProviderCreatePasswordController
                // Kind 0 reports a creation failure to the controller's callback. It passes an
                // unknown-credential exception whose message points to a non-Activity context as
                // the likely cause.
                controller.callback.onError(CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            }
            1 -> {
                val session = target as BillingSession
                // The same key from createEventData goes to both sendEvent and the
                // ResponseHandler. The event queue is flushed only after sendEvent with code 1028
                // has returned.
                val key = session.createEventData()
                session.sendEvent(key, 1028, ResponseHandler(key, 2))
                session.eventQueue.flush()
            }
            2 -> {
                // Kinds 2 to 8 each call one static method and pass the target cast to that
                // method's owning type. They differ only in the class and the method.
                com.applovin.impl.a.a.a_2.d(target as com.applovin.impl.a.a.a_2)
            }
            3 -> {
                com.applovin.impl.adview.activity.b.e_2.k(target as com.applovin.impl.adview.activity.b.e_2)
            }
            4 -> {
                g_2.o(target as g_2)
            }
            5 -> {
                com.applovin.impl.adview.b_2.p(target as com.applovin.impl.adview.b_2)
            }
            6 -> {
                com.applovin.impl.sdk.a.b_2.e(target as com.applovin.impl.sdk.a.b_2)
            }
            7 -> {
                com.applovin.impl.sdk.c_2.a(target as com.applovin.impl.sdk.c_2)
            }
            8 -> {
                // Unlike the other static calls, kind 8 casts to the nested a_2 type rather than
                // to u_2 itself.
                u_2.f(target as u_2.a_2)
            }
            9 -> {
                (target as DeferredJob).execute()
            }
            10 -> {
                // Kind 10 fires the click callbacks only when renderer.i is true and renderer.n is
                // false. It sends the click beacon and makes the OMID call whatever those flags
                // hold.
                val renderer = target as c0_2
                if (renderer.i && !renderer.n) {
                    val events = renderer.b
                    // Both listeners are read through get() and may be null, so each one is
                    // skipped on its own when it is absent.
                    val listener = events.c.get()
                    if (listener != null) {
                        listener.onFiveAdClick(events.a)
                    }
                    val clickHandler = events.d.get()
                    if (clickHandler != null) {
                        clickHandler.d()
                    }
                }
                renderer.c(com.elvovia.ad.internal.ad.beacon.e_2.CLICK_BEACON)
                val omidSession = renderer.g.j
                if (omidSession != null) {
                    val adSession = omidSession.c
                    if (adSession != null) {
                        val arguments = com.elvovia.ad.internal.omid.d_2.v
                        val method = com.elvovia.ad.internal.omid.d_2.W
                        // The call passes Void.TYPE as the expected result type. If the result's a
                        // flag is false, its b value is passed with omidSession.e to
                        // com.elvovia.ad.b_2.a.
                        val result = com.elvovia.ad.internal.omid.d_2.a(Void.TYPE, adSession, method, arguments)
                        if (!result.a) {
                            com.elvovia.ad.b_2.a(omidSession.e, result.b)
                        }
                    }
                }
            }
            11 -> {
                val playerEventDispatcher = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                // Kind 11 replaces the dispatcher's a field with the result of calling h() on its
                // current value.
                playerEventDispatcher.a = playerEventDispatcher.a.h()
            }
            else -> {
                // Every kind other than 0 to 11 ends up here, negative values included.
                FirebaseInstallations.b(target as FirebaseInstallations)
            }
        }
    }
}
