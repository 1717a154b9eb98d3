/*
 * Wraps a deferred callback in a Runnable so it can be posted to an executor, with kind picking
 * the branch and first and second carrying that branch's two operands. Each branch casts both
 * operands to the types it expects and passes them to one listener or helper. A mismatch between
 * kind and operand types fails with ClassCastException when the task runs, not when it is built.
 * Any kind not listed, including 0 and 5, falls through to the NativeAdWorker_Fan branch.
 * ResponseDispatcher builds this class with kind 2.
 */
package app.dispatch

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView

import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import androidx.fragment.app.strictmode.Violation
import androidx.work.k_2

import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals

import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.BannerMediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.MediatorAuto
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_Fan

import t0.q_2

/**
 * Runs one of several deferred callbacks, chosen by [kind], on [first] and [second].
 */
class DispatchRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> {
                val controller = first as CredentialProviderCreatePasswordController
                val response = second as k_2
                // Passes the create-password response to onResult of the controller's h field, on
                // whatever thread runs this task.
                controller.h.onResult(response)
            }
            2 -> {
                val controller = first as CredentialProviderGetSignInIntentController
                val response = second as q_2
                // Same forwarding for a sign-in response, but the callback is fetched through i()
                // when the task runs, not when it is built.
                controller.i().onResult(response)
            }
            3 -> {
                val violation = second as Violation
                val strictMode = l1.a_2.a
                // first is never read in this branch; the violation is thrown out of run(), so it
                // ends the task on the executing thread unless something up the stack catches it.
                throw violation
            }
            4 -> {
                val command = first as androidx.media3.exoplayer.drm.b_2.a_2
                val session = second as androidx.media3.exoplayer.drm.b_2
                // Unpacks the command's a and b fields and passes them, in that order, to X on the
                // session.
                session.X(command.a, command.b)
            }
            6 -> {
                val blockCallback = first as com.applovin.exoplayer2.b.g_2.a_2
                val block = second as com.applovin.exoplayer2.c.e_2
                // Kinds 6 to 11 each cast both operands and pass them, in the same order, to one
                // static helper.
                com.applovin.exoplayer2.b.g_2.a_2.i(blockCallback, block)
            }
            7 -> {
                val activity = first as com.applovin.impl.adview.activity.b.a_2
                val eventName = second as String
                com.applovin.impl.adview.activity.b.a_2.e(activity, eventName)
            }
            8 -> {
                val tracker = first as com.applovin.impl.privacy.a.c_2
                val activity = second as Activity
                com.applovin.impl.privacy.a.c_2.h(tracker, activity)
            }
            9 -> {
                val renderer = first as com.applovin.impl.sdk.a.b_2
                val webView = second as WebView
                com.applovin.impl.sdk.a.b_2.b(renderer, webView)
            }
            10 -> {
                val target = first as Uri
                val imageView = second as ImageView
                com.applovin.impl.sdk.utils.l_2.d(target, imageView)
            }
            11 -> {
                val manager = first as BiddingBaseManager
                val signals = second as BiddingSignals
                BiddingBaseManager.c(manager, signals)
            }
            12 -> {
                // first may be null, and then no worker is initialized.
                val details = first as AdInfo?
                val appOpenAd = second as AdfurikunAppOpenAd
                try {
                    // Holds the network names already initialized, so a network that appears
                    // several times in the detail array is set up only once. Keys are compared
                    // after conversion to names, so two keys that map to the same name also count
                    // as duplicates.
                    val names = HashSet<String>()
                    if (details != null) {
                        val infoDetails = details.adInfoDetailArray
                        if (infoDetails != null) {
                            for (entry in infoDetails) {
                                val workerData = AppOpenAdWorker.convertAdNetworkKeyToName(entry.adNetworkKey)
                                if (names.contains(workerData)) {
                                    continue
                                }
                                val worker = AppOpenAdWorker.createWorker(entry.adNetworkKey)
                                // A name is recorded only after a worker exists and its bundle
                                // passes isCheckParams, so a later entry for the same network is
                                // still tried. Example: entries A (bad params) then A (good
                                // params) means the first is skipped unrecorded and the second
                                // initializes.
                                if (worker != null && worker.isCheckParams(entry.convertParamToBundle())) {
                                    worker.init(entry, appOpenAd.b, appOpenAd.a, appOpenAd.l, 27, appOpenAd.t)
                                    names.add(workerData)
                                }
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            13 -> {
                val movieObject = first as AdfurikunMovieObject
                val data = second as MovieData
                val listener = movieObject.d
                // A null listener d drops the close event; otherwise the data is converted through
                // AdfurikunMovieObject.a first.
                listener?.onAdClose(AdfurikunMovieObject.a(data))
            }
            14 -> {
                val data = first as MovieData
                val error = second as AdfurikunMovieError
                val listener = AdfurikunSdk.h
                // Uses the static AdfurikunSdk.h listener, not one held on an object; if it is
                // null, nothing is reported.
                listener?.onFailedPlaying(data, error)
            }
            15 -> {
                val mediator = first as BannerMediatorPassive
                val errorType = second as AdfurikunMovieError.MovieErrorType
                val listener = mediator.D
                val adInfo = mediator.v
                val name = mediator.b
                // The error is built from the mediator's v when the task runs, so it reflects the
                // state at that moment, not when the task was posted.
                listener?.onBannerLoadError(AdfurikunMovieError(errorType, adInfo), name)
            }
            16 -> {
                val worker = first as AdNetworkWorker
                val mediator = second as MediatorAuto
                // The worker's returnDuringLoading, then the mediator's j with true, then the
                // worker's preload always run in this order.
                worker.returnDuringLoading()
                mediator.j(worker, true)
                worker.preload()
            }
            else -> {
                val worker = first as NativeAdWorker_Fan
                val payload = second as String
                // Fallback for every unlisted kind; the payload string goes to the static s
                // helper.
                NativeAdWorker_Fan.s(worker, payload)
            }
        }
    }
}
