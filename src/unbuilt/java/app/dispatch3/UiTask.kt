package app.dispatch3

import android.view.View

import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import androidx.media3.exoplayer.source.m_2

import com.applovin.impl.sdk.q_2
import com.velmerex.softstarsdk.IngamePayment

/**
 * Runs one of several small deferred actions, chosen by [kind], on [target].
 */
class UiTask(
    val target: Any,
    val kind: Int,
) : Runnable {
    /**
     * Target must match the kind, or the cast fails. Any kind outside 0 to 11 is treated as
     * IngamePayment.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val parent = target as CredentialProviderGetSignInIntentController
                // A failed selector launch is reported as an unknown credential error that carries
                // this hint.
                val exception = GetCredentialUnknownException(
                    "Failed to launch the selector UI. Hint: ensure the `context` " +
                        "parameter is an Activity-based context.",
                )
                parent.i().a(exception)
            }
            1 -> {
                val dispatcher = target as m_2
                dispatcher.F = true
            }
            2 -> {
                val noDataView = target as com.applovin.exoplayer2.ui.f_2
                noDataView.nt()
            }
            3 -> {
                val presenter = target as com.applovin.impl.adview.activity.b.b_2
                com.applovin.impl.adview.activity.b.b_2.k(presenter)
            }
            4 -> {
                val presenter = target as com.applovin.impl.adview.activity.b.f_2
                com.applovin.impl.adview.activity.b.f_2.o(presenter)
            }
            5 -> {
                val adView = target as com.applovin.impl.adview.b_2
                com.applovin.impl.adview.b_2.r(adView)
            }
            6 -> {
                val adapter = target as com.applovin.impl.mediation.debugger.ui.d.d_2
                adapter.notifyDataSetChanged()
            }
            7 -> {
                val owner = target as com.applovin.impl.sdk.a.g_2
                com.applovin.impl.sdk.a.g_2.q(owner)
            }
            8 -> {
                val owner = target as com.applovin.impl.sdk.e.f_2
                com.applovin.impl.sdk.e.f_2.a(owner)
            }
            9 -> {
                val owner = target as q_2
                q_2.i(owner)
            }
            10 -> {
                val eventDispatcher = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                val newQueue = eventDispatcher.a.b()
                // The field is replaced with the result of calling b() on its current value.
                eventDispatcher.a = newQueue
            }
            11 -> {
                val owner = target as com.ironsource.mediationsdk.testSuite.a_2
                // Children are removed first. Then the view itself is detached, but only if the
                // activity reference still resolves.
                owner.c?.removeAllViews()
                val activityRef = owner.a.get()
                if (activityRef != null) {
                    val container = activityRef.getContainer()
                    container?.removeView(owner.c)
                }
                // The field is cleared last, so removeView above still receives the view.
                owner.c = null
            }
            else -> {
                val cls = target as IngamePayment
                // The loading layout is shown before its text is set to the order_process string.
                cls.loadingLayout.setVisibility(View.VISIBLE)
                val str = cls.getStringByName("order_process")
                cls.loadingText.setText(str)
            }
        }
    }
}
