/*
 * Runs one of several deferred actions chosen by an integer selector, in the same pattern as b_2:
 * run() casts b according to a and performs that branch's step. The branches include running a
 * pending task once, and loading emoji font metadata and reporting either it or the failure to a
 * waiting callback under the loader.d lock. Others emit lifecycle pause and stop events, forward
 * an ad click and replace player state. Any selector not matched by the earlier branches goes to
 * the WorkInitializer branch.
 */
package androidx.activity

import androidx.lifecycle.u_2
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.e.p_2
import com.applovin.impl.sdk.v_2
import com.elvovia.ad.d_2
import com.elvovia.ad.internal.c0_2
import com.elvovia.ad.internal.movie.x_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer

class h_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val holder = b as ComponentActivity.f_2
                val pending = holder.b
                if (pending != null) {
                    // The pending task is cleared only after it returns; if run() throws, holder.b
                    // stays set.
                    pending.run()
                    holder.b = null
                }
            }
            1 -> {
                // loads the emoji font and hands the metadata to the waiting callback
                val loader = b as androidx.emoji2.text.l_2.b_2
                synchronized(loader.d) {
                    // A null callback means no one is waiting, so the font is never fetched.
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val font = loader.d()
                    val status = font.e
                    if (status == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any nonzero status, 2 included, leads to the catch below, which hands the
                    // exception to the callback.
                    if (status != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    }
                    // Each a(...) call is paired with a b() in its own finally block, so both are
                    // closed even when building the typeface, reading the buffer or creating the
                    // repository throws.
                    val repo = try {
                        l0.i_2.a_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = g0.f_2.a.b(loader.a, arrayOf(font), 0)
                        val buffer = g0.m_2.e(loader.a, font.a)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            l0.i_2.a_2.a("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer))
                        } finally {
                            l0.i_2.a_2.b()
                        }
                    } finally {
                        l0.i_2.a_2.b()
                    }
                    // The callback is invoked while holding loader.d, and loader.b() follows on
                    // both the success and failure paths.
                    synchronized(loader.d) {
                        loader.h?.b(repo)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(e)
                    }
                    loader.b()
                }
            }
            2 -> {
                val owner = b as u_2
                // Pause is sent only when owner.b is zero; stop also needs owner.a to be zero and
                // owner.c to be set, and owner.d then records that stop was sent.
                if (owner.b == 0) {
                    owner.c = true
                    owner.f.f(androidx.lifecycle.h_2.a_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    owner.f.f(androidx.lifecycle.h_2.a_2.ON_STOP)
                    owner.d = true
                }
            }
            3 -> (b as androidx.mediarouter.media.i_2.e_2).a()
            4 -> AppLovinFullscreenActivity.a(b as AppLovinFullscreenActivity)
            5 -> com.applovin.impl.adview.activity.b.b_2.o(b as com.applovin.impl.adview.activity.b.b_2)
            6 -> com.applovin.impl.adview.b_2.t(b as com.applovin.impl.adview.b_2)
            7 -> com.applovin.impl.sdk.a.b_2.d(b as com.applovin.impl.sdk.a.b_2)
            8 -> com.applovin.impl.sdk.a.g_2.o(b as com.applovin.impl.sdk.a.g_2)
            9 -> p_2.a(b as p_2)
            10 -> v_2.a(b as com.applovin.impl.sdk.n_2)
            11 -> (b as d_2).i()
            12 -> {
                val renderer = b as c0_2
                // The click is forwarded only while both i and n are false, and each listener
                // whose get() returns null is skipped.
                if (!renderer.i && !renderer.n) {
                    val events = renderer.b
                    events.c.get()?.onFiveAdClick(events.a)
                    events.d.get()?.d()
                }
            }
            13 -> {
                val player = b as com.elvovia.ad.internal.movie.exoplayer.a_2
                // The player field is replaced with the value returned by i().
                player.a = player.a.i()
            }
            14 -> (b as x_2.a_2).a()
            else -> WorkInitializer.b(b as WorkInitializer)
        }
    }
}
