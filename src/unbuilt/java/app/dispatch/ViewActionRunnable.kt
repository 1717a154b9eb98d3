/*
 * Packs many one-shot UI and ad actions into one Runnable, chosen by opCode when run. Unlike
 * TaskDispatcher, it holds only a target, with no argument, and takes the code as its second
 * constructor parameter. The target is cast inside the chosen case, so a mismatched code and
 * target fails only when run. Codes 0 to 15 have their own cases. Every other value falls to the
 * native-ad play-start case.
 */
package app.dispatch

import android.app.Activity
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ironsource.mediationsdk.testSuite.e.b_2
import java.util.concurrent.CountDownLatch
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AdMob
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker

class ViewActionRunnable(private val target: Any?, val opCode: Int) : Runnable {
    override fun run() {
        when (opCode) {
            // Reports the failure through the callback's a method, not onResult.
            0  -> (target as CredentialProviderCreatePublicKeyCredentialController).callback.a(
                CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an " + "Activity-based context.")
            )

            1  -> {
                androidx.work.a_2.e(target)
                // This path always ends with a NullPointerException
                throw NullPointerException()
            }

            2  -> {
                // Cases 2 to 6 hand their nullable target to a static helper of the matching type.
                com.applovin.impl.adview.activity.b.e_2.p(target as com.applovin.impl.adview.activity.b.e_2?)
            }

            3  -> {
                com.applovin.impl.adview.activity.b.f_2.q(target as com.applovin.impl.adview.activity.b.f_2?)
            }

            4  -> {
                com.applovin.impl.mediation.d.e_2.l(target as com.applovin.impl.mediation.d.e_2?)
            }

            5  -> {
                com.applovin.impl.sdk.b.b_2.d(target as com.applovin.impl.sdk.b.b_2?)
            }

            6  -> {
                MaxNativeAdView.c(target as MaxNativeAdView?)
            }

            7  -> {
                val viewabilityInstance = target as i5.e_2
                val activityRef = viewabilityInstance.a
                // Any exception inside aborts the remaining items silently, so earlier items may
                // already have been passed on.
                try {
                    val rootView = e5.f_2.c(activityRef.get() as Activity?)
                    // The activity reference is read twice, and both the root view and this second
                    // read must be non-null.
                    val activity = activityRef.get() as Activity?
                    if (rootView != null && activity != null) {
                        val reprintList = i5.b_2.a(rootView)
                        for (adReprint in reprintList) {
                            // Items for which k returns true are skipped. Only text of 1 to 300
                            // characters is passed on: empty or 301-character text is ignored.
                            if (!a5.d_2.k(adReprint)) {
                                val adReprintText = i5.b_2.d(adReprint)
                                if (adReprintText.isNotEmpty() && adReprintText.length <= 300) {
                                    i5.f_2.a_2.a(adReprint, rootView, activity.localClassName)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            8  -> {
                (target as CountDownLatch).countDown()
            }

            9  -> {
                (target as b_2.b).onUIReady()
            }

            10 -> {
                val mob = target as AdNetworkWorker_AdMob
                // Z becomes true only when V exists and reports prepared; a null V gives false.
                mob.Z = (mob.V?.isPrepared()) == true
            }

            11 -> {
                val lowerBanner = target as AdfurikunBanner
                // Each of d and f is paused only if it is non-null.
                lowerBanner.d?.pause()
                lowerBanner.f?.pause()
            }

            12 -> {
                (target as AdfurikunLightAdBase).j?.pause()
            }

            13 -> {
                val native = target as AdfurikunNativeAd
                native.d?.pause()
                native.f?.pause()
            }

            14 -> {
                val rect = target as AdfurikunRectangle
                // The overlay is raised only when k is set and a current activity exists.
                if (rect.k != null) {
                    AdfurikunSdk.getCurrentActivity()?.let { activity ->
                        AdfurikunRectangle.getOverlayLayout(activity).bringToFront()
                    }
                }
            }

            15 -> {
                (target as BaseMediatorCommon).D?.forceUpdate()
            }

            else -> {
                // Each non-null listener among B, C and D is told that playback started, with d;
                // null listeners are skipped.
                val nativeWorker = target as NativeAdWorker
                nativeWorker.B?.onRectangleViewPlayStart(nativeWorker.d)
                nativeWorker.C?.onBannerViewPlayStart(nativeWorker.d)
                nativeWorker.D?.onNativeAdViewPlayStart(nativeWorker.d)
            }
        }
    }
}
