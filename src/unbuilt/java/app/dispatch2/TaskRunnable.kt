/*
 * Runs a one-off task on the target object, chosen by kind, most of them a single call into a
 * library helper. Kind 3 counts a shared countdown down under its lock. Kind 16 wakes a selector
 * while coordinating with other wakers through a semaphore and a flag. Any kind not listed stops a
 * movie player's surface or posts itself again to the main thread. The target must have the type
 * its kind expects, or the cast throws ClassCastException.
 */
package app.dispatch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.banners.BannerView

import java.nio.channels.Selector
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import jobs.ScheduledJob

import selectors.SelectorWaker

import dalnorix.MoviePlayer
import dalnorix.spActivity

import startup.ContextTask

import sync.Countdown

/** Runs one of several single-object tasks, selected by [kind]. */
class TaskRunnable(
    val target: Any?, val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            6 -> com.applovin.impl.adview.activity.b.f_2.k(target as com.applovin.impl.adview.activity.b.f_2)
            7 -> com.applovin.impl.adview.b_2.l(target as com.applovin.impl.adview.b_2)
            5 -> com.applovin.impl.adview.activity.b.b_2.n(target as com.applovin.impl.adview.activity.b.b_2)
            3 -> {
                // Counts down once; going below zero is recorded as a failure
                val countdown = target as Countdown
                // Count and closed are read and changed only under the lock, so two runs cannot
                // step from the same count.
                synchronized(countdown.lock) {
                    if (!countdown.closed) {
                        countdown.count -= 1L
                        val remaining = countdown.count
                        // Example: count 1 becomes 0 and releases; count 0 becomes -1 and is
                        // stored as a failure instead; a positive result does nothing more.
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val failure = IllegalStateException()
                                // This lock is already held here, and JVM monitors can be
                                // re-entered, so this does not block.
                                synchronized(countdown.lock) {
                                    countdown.failure = failure
                                }
                            } else {
                                countdown.release()
                            }
                        }
                    }
                }
            }
            9 -> com.applovin.impl.sdk.a.f_2.a(target as com.applovin.impl.sdk.a.f_2)
            10 -> com.applovin.impl.sdk.a.g_2.n(target as com.applovin.impl.sdk.a.g_2)
            11 -> com.applovin.impl.sdk.e.p_2.b(target as com.applovin.impl.sdk.e.p_2)
            12 -> ScheduledJob.execute(target as ScheduledJob)
            13 -> (target as com.elvovia.ad.d_2).i()
            0 -> (target as HistoryDetailFragment).scrollView.fullScroll(View.FOCUS_DOWN)
            8 -> MessagingServiceImpl.b(target as AppLovinCommunicatorMessage)
            1 -> androidx.activity.i_2.a(target as androidx.activity.i_2)
            15 -> (target as com.ironsource.mediationsdk.testSuite.e.b_2).f = true
            // A new pool of at most one thread is built on each run; with zero core threads and no
            // keep-alive, its thread ends once the task is done.
            4 -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>()).execute(ContextTask(target as Context, 1))
            18 -> BannerView.a(target as BannerView)
            2 -> (target as androidx.emoji2.text.l_2.b_2).c()
            17 -> UnityAdsImplementation.a(target as IUnityAdsTokenListener)
            14 -> {
                val player = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                player.a = player.a.j()
            }
            16 -> {
                target as SelectorWaker
                try {
                    val semaphore: Semaphore = target.permits
                    // Taking a permit lets this run wait below; without one it only issues the
                    // single wakeup.
                    val acquireFailed = !semaphore.tryAcquire()
                    val selector: Selector = target.selector
                    selector.wakeup()
                    if (!acquireFailed) {
                        val atomicBoolean = target.waking
                        // If another run already holds the flag, this one just wakes the selector
                        // again; otherwise it holds the flag until the finally clears it.
                        if (atomicBoolean.getAndSet(true)) {
                            selector.wakeup()
                        } else {
                            // Waits in 10 ms steps, at most 100 times, stopping early on interruption
                            var i = 0
                            try {
                                while (i < 100) {
                                    try {
                                        // The result is ignored, so each step counts whether or
                                        // not a permit arrived, which caps the wait near one
                                        // second.
                                        semaphore.tryAcquire(10L, TimeUnit.MILLISECONDS)
                                        i++
                                        continue
                                    } catch (_: InterruptedException) {
                                    }
                                    break
                                }
                                selector.wakeup()
                            } finally {
                                // Cleared even if a wakeup throws, so later runs can take the
                                // waiting path again.
                                atomicBoolean.set(false)
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }

            else -> {
                val sc = target as MoviePlayer
                // Kind 19 lands in this same branch, so the posted task repeats this check on the
                // main thread.
                if (sc.IsCopy()) {
                    // Tries again later on the main thread
                    Handler(Looper.getMainLooper()).post(TaskRunnable(sc, 19))
                } else {
                    // RemoveView is given the surfaceView that is still set, so it must run before
                    // the field is cleared to null.
                    sc.state = MoviePlayer.EState.Non
                    sc.surfaceView!!.EndPlay()
                    spActivity.ms_spActivity.RemoveView(sc.surfaceView)
                    sc.surfaceView = null
                    sc.ReleaseBitMap()
                }
            }
        }
    }
}
