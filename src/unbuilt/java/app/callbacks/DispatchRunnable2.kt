/*
 * Runs one of many small deferred actions, picked by kind, against a single target object that
 * each branch casts to the type it expects. Most kinds forward to one method of an ad SDK or UI
 * object. A few carry their own logic: a counted signal that completes or fails when its count
 * runs out, a one-thread executor for a context task, a string event pushed as JSON onto a
 * file-backed queue, and a pre-load of rectangle ad details. The target and kind are fixed at
 * construction, so the same instance repeats the same action each time it runs.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import components.ComponentHelper
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarouselView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunJSTagView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdVideoListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleVideoListener
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdMediator
import jp.tjkapp.adfurikunsdk.moviereward.RectangleMediatorPassive
import org.json.JSONObject
import sync.CountedSignal
import tasks.ContextTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The target must match the cast of the branch that kind selects, or run throws
 * ClassCastException; any kind above 21 falls to the last branch.
 */
class DispatchRunnable2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Scrolls the view to its bottom edge.
            0 -> (target as HistoryDetailFragment).scrollView.fullScroll(View.FOCUS_DOWN)
            1 -> androidx.activity.i_2.a(target as androidx.activity.i_2?)
            2 -> (target as androidx.emoji2.text.l_2.b_2).c()
            3 -> {
                val psSignal: CountedSignal = target as CountedSignal
                // The count is read and changed under the signal's own lock, and once released is
                // set, further runs change nothing. Example: count 1 drops to 0 and completes the
                // signal, while count 0 drops to -1 and stores an IllegalStateException as its
                // error instead.
                synchronized(psSignal.lock) {
                    if (!psSignal.released) {
                        --psSignal.count
                        if (psSignal.count <= 0L) {
                            if (psSignal.count < 0L) {
                                val acquireFailed = IllegalStateException()
                                // This inner lock is the same monitor the thread already holds,
                                // and the JVM lets the same thread take it again.
                                synchronized(psSignal.lock) { psSignal.error = acquireFailed }
                            } else {
                                psSignal.complete()
                            }
                        }
                    }
                }
            }
            4 -> {
                val musicPlayer: Context = target as Context
                // The pool has zero core threads, at most one thread and a zero keep-alive, so the
                // queued task starts a single worker that exits once the queue is empty. A new
                // pool is made on every run, so it only ever holds this one task.
                val backgroundPhaseRunnable = ThreadPoolExecutor(
                    0,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                )
                backgroundPhaseRunnable.execute(ContextTask(musicPlayer, 1))
            }
            5 -> com.applovin.impl.adview.activity.b.b_2.n(target as com.applovin.impl.adview.activity.b.b_2?)
            6 -> com.applovin.impl.adview.activity.b.f_2.k(target as com.applovin.impl.adview.activity.b.f_2?)
            7 -> com.applovin.impl.adview.b_2.l(target as com.applovin.impl.adview.b_2?)
            8 -> MessagingServiceImpl.b(target as AppLovinCommunicatorMessage?)
            9 -> com.applovin.impl.sdk.a.f_2.a(target as com.applovin.impl.sdk.a.f_2?)
            10 -> com.applovin.impl.sdk.a.g_2.n(target as com.applovin.impl.sdk.a.g_2?)
            11 -> com.applovin.impl.sdk.e.p_2.b(target as com.applovin.impl.sdk.e.p_2?)
            12 -> ComponentHelper.release(target as ComponentHelper?)
            13 -> (target as com.elvovia.ad.d_2).i()
            14 -> {
                val exoPlayerHolder = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                // Stores the result of calling j() on the field back into that same field.
                exoPlayerHolder.a = exoPlayerHolder.a.j()
            }
            15 -> {
                val testSuiteActivity: Activity = target as TestSuiteActivity
                testSuiteActivity.finish()
            }
            16 -> {
                val adItems = target as AdfurikunCarousel
                // The carousel view may be null, and then nothing is paused.
                val carouselView: AdfurikunCarouselView? = adItems.c
                carouselView?.pause()
            }
            17 -> {
                val mediatorAdc = target as AdfurikunJSTagView
                val base: Handler? = AdfurikunSdk.mainThreadHandler
                // The work is posted to the SDK's main-thread handler rather than run here, and if
                // that handler is null the action is dropped.
                base?.post(jp.tjkapp.adfurikunsdk.moviereward.d_2(mediatorAdc, 3))
            }
            18 -> {
                val worker = target as AppOpenAdWorker
                val listener: AppOpenAdWorker.WorkerListener? =
                    worker.B
                // onAdClose receives the value of worker.n(), and with no listener set nothing is
                // reported.
                if (listener != null) listener.onAdClose(worker.n())
            }
            19 -> {
                // Here the target is a plain string, which becomes the single value in a JSON
                // object under the key pramString.
                val eventsInfo = target as String
                try {
                    val queue: GlossomAdsFileBasedQueue? = GlossomAdsEventTracker.f

                    if (queue != null) {
                        val params = HashMap<String, String>()
                        params["pramString"] = eventsInfo
                        val keyPool = JSONObject(params)
                        queue.add(keyPool)
                        // After the add, the queue is passed to the tracker's a method. A null
                        // queue drops the event, and any exception from building the JSON or from
                        // the queue is swallowed.
                        GlossomAdsEventTracker.a(queue)
                    }
                } catch (e: Exception) {
                }
            }
            20 -> {
                val worker = target as LightAdWorker
                val nativeListener: AdfurikunNativeAdVideoListener? = worker.E
                // Each listener that is set receives the same worker.d value, so a worker with
                // both listeners gives two click callbacks.
                nativeListener?.onNativeAdViewClicked(worker.d)
                val rectangleListener: AdfurikunRectangleVideoListener? = worker.G
                rectangleListener?.onRectangleViewClicked(worker.d)
            }
            21 -> {
                val mediatorNative: BaseMediatorCommon = target as NativeAdMediator
                mediatorNative.b(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
            }
            else -> {
                // Copies preInitNum into p and passes the first min(p, detail count) details to k
                // with true and false. Example: preInitNum 5 with 3 details loads all 3,
                // preInitNum 2 loads the first two, and zero or a negative value loads none.
                val mediatorRect = target as RectangleMediatorPassive

                try {
                    val adInfo: AdInfo? = mediatorRect.c
                    adInfo?.let {
                        mediatorRect.p = it.preInitNum
                        val detailCount = it.adInfoDetailArray.size
                        if (detailCount > 0) {
                            val loadCount = if (mediatorRect.p > detailCount) detailCount else mediatorRect.p
                            for (i in 0 until loadCount) {
                                val detail = it.adInfoDetailArray[i] as AdInfoDetail
                                mediatorRect.k(detail, true, false)
                            }
                        }
                        // Leaves run once the ad info has been handled. A null ad info skips the
                        // block, and exceptions inside the try are swallowed.
                        return
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
