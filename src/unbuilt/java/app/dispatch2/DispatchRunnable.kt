/*
 * Runs one fixed action on target, chosen by kind, so one Runnable class serves many posted calls.
 * target must have the type its branch casts to, or run throws ClassCastException, and kind 1 or
 * any unlisted value calls target as a Callback.
 */
package app.dispatch2

import callbacks.Callback
import com.facebook.login.DeviceAuthDialog
import android.media.MediaCodec

class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as PendingAction).perform()
            }
            2 -> (target as androidx.media3.exoplayer.source.m_2).l()
            3 -> (target as MediaCodec).start()
            4 -> (target as com.applovin.impl.mediation.debugger.b_2).showMediationDebugger()
            5 -> com.applovin.impl.sdk.a.g_2.p(target as com.applovin.impl.sdk.a.g_2)
            6 -> com.applovin.impl.sdk.d.g_2.a(target as com.applovin.impl.sdk.d.g_2)
            7 -> com.applovin.impl.sdk.network.f_2.d(target as com.applovin.impl.sdk.network.f_2)
            8 -> com.applovin.impl.sdk.utils.u_2.h(target as com.applovin.impl.sdk.utils.u_2.a_2)
            9 -> (target as DeviceAuthDialog).h()
            10 -> {
                val holder = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                // Replaces holder.a with what l() returns when called on it.
                holder.a = holder.a.l()
            }
            else -> (target as Callback).call()
        }

    }

}
