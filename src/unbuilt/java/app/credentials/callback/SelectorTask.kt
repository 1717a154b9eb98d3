/*
 * Runs one deferred action, picked by an integer code, against a single receiver object, so one
 * Runnable class serves many unrelated jobs posted to executors or handlers. Each branch casts the
 * receiver to the type it expects, so a code paired with the wrong receiver fails with
 * ClassCastException when run. Branches share no state; the heavier ones walk an activity's views,
 * coordinate a selector wakeup through a semaphore and busy flag, or tear down a movie player on
 * the main thread.
 */
package app.credentials.callback

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import app.util.TypeChecks
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.banners.BannerView
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.j_2
import net.SelectorGate
import dalnorix.MoviePlayer
import dalnorix.spActivity
import ui.ViewUtils
import viewtracking.ActivityViewObserver
import viewtracking.ViewClickListener
import viewtracking.ViewHierarchy

/**
 * Runnable that performs one of several deferred actions, selected by [completionTask],
 * on the receiver [callbackLambda].
 */
class SelectorTask(
    val callbackLambda: Any,
    val completionTask: Int
) : Runnable {
    override fun run() {
        when (completionTask) {
            0 -> {
                val controller = callbackLambda as CredentialProviderCreatePublicKeyCredentialController
                // The error is delivered on whatever thread runs this task;
                // SelectorLaunchFailureDispatch runs it on the controller's executor.
                controller.callback.onError(
                    CreateCredentialUnknownException(
                        "Failed to launch the selector UI. " +
                            "Hint: ensure the `context` parameter is an Activity-based context."
                    )
                )
            }
            1 -> {
                TypeChecks.verify(callbackLambda)
                throw NullPointerException()
            }
            2 -> com.applovin.impl.adview.activity.b.e_2.p(callbackLambda as com.applovin.impl.adview.activity.b.e_2)
            3 -> com.applovin.impl.adview.activity.b.f_2.q(callbackLambda as com.applovin.impl.adview.activity.b.f_2)
            4 -> com.applovin.impl.mediation.d.e_2.l(callbackLambda as com.applovin.impl.mediation.d.e_2)
            5 -> com.applovin.impl.sdk.b.b_2.d(callbackLambda as com.applovin.impl.sdk.b.b_2)
            6 -> MaxNativeAdView.c(callbackLambda as MaxNativeAdView)
            7 -> {
                val observer = callbackLambda as ActivityViewObserver
                val activityRef = observer.activityRef
                try {
                    // The weak reference is read twice; if it is cleared between reads, activity
                    // is null and no views are touched.
                    val rootView = ViewUtils.rootViewOf(activityRef.get() as Activity?)
                    val activity = activityRef.get() as Activity?
                    if (rootView != null && activity != null) {
                        for (view in ViewHierarchy.collectViews(rootView)) {
                            if (j_2.f(view)) continue
                            val visibleText = ViewHierarchy.getText(view)
                            // Only text of 1 to 300 characters qualifies: a 12-character label
                            // gets a listener, while empty or 301-character text is skipped.
                            if (visibleText.isNotEmpty() && visibleText.length <= 300) {
                                ViewClickListener.Attacher.attach(view, rootView, activity.localClassName)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            8 -> (callbackLambda as com.ironsource.mediationsdk.testSuite.e.b_2).f = true
            9 -> {
                val gate = callbackLambda as SelectorGate
                try {
                    val semaphore = gate.semaphore
                    // Non-blocking: only a run that takes a permit goes on to the polling step,
                    // and the selector is woken either way.
                    val acquired = semaphore.tryAcquire()
                    val selector = gate.selector
                    selector.wakeup()
                    if (acquired) {
                        val busy = gate.busy
                        // getAndSet lets just one run enter the polling loop at a time; a
                        // concurrent run only wakes the selector again.
                        if (busy.getAndSet(true)) {
                            selector.wakeup()
                        } else {
                            try {
                                // Poll the semaphore up to 100 times, stopping early if interrupted
                                for (i in 0 until 100) {
                                    try {
                                        // Each attempt waits up to 10 ms, so the loop spends at
                                        // most about one second before the final wakeup.
                                        semaphore.tryAcquire(10L, TimeUnit.MILLISECONDS)
                                    } catch (ignored: InterruptedException) {
                                        break
                                    }
                                }
                                selector.wakeup()
                            } finally {
                                // Cleared in finally so a later run can poll again even if the
                                // loop throws.
                                busy.set(false)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            10 -> UnityAdsImplementation.a(callbackLambda as IUnityAdsTokenListener?)
            11 -> BannerView.a(callbackLambda as BannerView?)
            else -> {
                val moviePlayer = callbackLambda as MoviePlayer
                if (moviePlayer.IsCopy()) {
                    // While the player reports a copy, the task reposts itself with code 12 to the
                    // main looper, repeating until IsCopy returns false.
                    Handler(Looper.getMainLooper()).post(SelectorTask(moviePlayer, 12))
                } else {
                    moviePlayer.state = MoviePlayer.EState.Non
                    // Requires surfaceView to be set; a second teardown run would fail here
                    // because surfaceView is nulled below.
                    moviePlayer.surfaceView!!.EndPlay()
                    spActivity.ms_spActivity.RemoveView(moviePlayer.surfaceView)
                    moviePlayer.surfaceView = null
                    moviePlayer.ReleaseBitMap()
                }
            }
        }
    }
}
