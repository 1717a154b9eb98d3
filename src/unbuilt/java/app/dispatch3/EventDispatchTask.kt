/*
 * Dispatches deferred callbacks from several SDKs through one Runnable. The creator picks a branch
 * with an integer kind and supplies an untyped receiver and argument, which run() casts to the
 * types that branch expects. Nothing is done at construction: all work and all casts happen when
 * run() is called, so a kind paired with the wrong receiver fails there with ClassCastException.
 * Branch 0 finishes the credential error path that ExceptionDispatchAction schedules. Branch 7
 * adds to the shared AppEventQueue store and chooses between an immediate and a delayed flush, and
 * the fallback branch builds and preloads an ad network worker for a MediatorPassive.
 */
package app.dispatch3

import android.os.Bundle
import android.view.View

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import appevents.AccessTokenAppId
import appevents.AppEvent
import appevents.AppEventBatch
import appevents.AppEventQueue
import appevents.FlushReason
import appevents.FlushSettings

import com.applovin.impl.adview.n_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.sdk.ae
import com.applovin.impl.sdk.utils.m_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError

import credentialapi.ResultCallback

import java.util.concurrent.TimeUnit

import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.MediatorPassive
import jp.tjkapp.adfurikunsdk.moviereward.`MediatorPassive$workerListener$1$1`

import kotlin.jvm.internal.Ref

import loading.Loader

import login.LoginLogger

/**
 * Runs one of several deferred callbacks, selected by [kind], with [receiver] and [argument].
 */
class EventDispatchTask(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        // Kinds 0 through 13 have their own branches; any other value, negatives included, falls
        // to the else branch, which expects an AdInfo receiver and a MediatorPassive argument.
        when (kind) {
            0 -> {
                // These casts are to non-null types, so a null receiver or ref throws here instead
                // of skipping the callback.
                val controller = receiver as CredentialProviderGetSignInIntentController
                // The element is read when run() executes, not when the task was built, so the
                // last value written to the ref before then is what onError receives.
                val exceptionRef = argument as Ref.ObjectRef<GetCredentialException>
                (controller.i() as ResultCallback<*, GetCredentialException>).onError(exceptionRef.element)
            }
            1 -> {
                // Branches 1 through 6 cast only to nullable types and pass both values to a
                // static method, so nulls reach the callee unchanged.
                com.applovin.exoplayer2.d.g_2.a_2.c(
                    receiver as com.applovin.exoplayer2.d.g_2.a_2?,
                    argument as com.applovin.exoplayer2.d.g_2?,
                )
            }
            2 -> {
                com.applovin.impl.adview.activity.b.a_2.i(
                    receiver as n_2?,
                    argument as Runnable?,
                )
            }
            3 -> {
                com.applovin.impl.mediation.d.f_2.i(
                    receiver as com.applovin.impl.mediation.d.f_2?,
                    argument as MaxErrorImpl?,
                )
            }
            4 -> {
                ae.d(receiver as ae?, argument as String?)
            }
            5 -> {
                com.applovin.impl.sdk.j_2.i(
                    receiver as com.applovin.impl.sdk.j_2?,
                    argument as View?,
                )
            }
            6 -> {
                m_2.D(
                    receiver as AppLovinAdVideoPlaybackListener?,
                    argument as AppLovinAd?,
                )
            }
            7 -> {
                // Queues the event, then flushes once the pending count passes the threshold
                // or schedules a delayed flush if none is pending.
                val accessTokenAppId = receiver as AccessTokenAppId
                val appEvent = argument as AppEvent
                // The add is done while holding the store's monitor; if batchFor returns null, the
                // safe call skips the add and the event is not stored.
                val store = AppEventQueue.eventStore
                synchronized(store) {
                    store.batchFor(accessTokenAppId)?.add(appEvent)
                }
                // Only acquires and releases the flush-settings lock.
                synchronized(FlushSettings.lock) {}
                // The count covers every batch in the store, not just the one just added to, with
                // each batch locked while its size is read.
                var eventCount = 0
                val countedStore = AppEventQueue.eventStore
                // Locks are taken store first, then each batch in turn, while the sizes are
                // summed.
                synchronized(countedStore) {
                    @Suppress("UNCHECKED_CAST")
                    val batches = countedStore.batches as HashMap<*, AppEventBatch>
                    for (batch in batches.values) {
                        synchronized(batch) {
                            eventCount += batch.events.size
                        }
                    }
                }
                // The test is strictly greater: with a flushThreshold of 100, 100 pending events
                // lead to a delayed flush and 101 flush at once.
                if (eventCount > AppEventQueue.flushThreshold) {
                    AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                } else if (AppEventQueue.scheduledFlush == null) {
                    AppEventQueue.scheduledFlush =
                        AppEventQueue.executor.schedule(AppEventQueue.flushRunnable, 15L, TimeUnit.SECONDS)
                }
            }
            // Only the receiver is used; the argument is ignored.
            8 -> {
                (receiver as Loader.Callback).onSuccess()
            }
            // The argument supplies the Bundle logged with the heartbeat event.
            9 -> {
                (receiver as LoginLogger).logger.logEvent(
                    argument as Bundle,
                    "fb_mobile_login_heartbeat",
                )
            }
            10 -> {
                val ad = receiver as LevelPlayNativeAd
                // The error may be null and is passed on as is; if ad.c is null, nothing is
                // called.
                val error = argument as IronSourceError?
                ad.c?.onAdLoadFailed(ad, error)
            }
            11 -> {
                // Attaches the assigned worker's view to the parent layout and starts it.
                val ad = receiver as AdfurikunLightNativeAd
                val adOptions = argument as Map<*, *>?
                if (ad.z != null) {
                    // Existing children are removed even when mWorker is null, which leaves the
                    // parent empty.
                    ad.mParentLayout?.removeAllViews()
                    ad.mWorker?.let { worker ->
                        ad.setLayoutParams()
                        worker.setup(ad.width, ad.height)
                        worker.adView?.let { adView ->
                            if (adView.parent == null) {
                                worker.setVimpTargetView(ad.mParentLayout)
                                ad.mParentLayout?.addView(adView)
                            }
                        }
                        // The options map is cast without checking its key or value types, and a
                        // null map is passed on as null.
                        @Suppress("UNCHECKED_CAST")
                        worker.setupCustomParams(
                            adOptions as Map<String, String>?
                        )
                        // play runs even when the view was not added because it already had a
                        // parent.
                        worker.play()
                    }
                }
                ad.z = null
            }
            12 -> {
                val adObject = receiver as AdfurikunObject
                // The error may be null; if adObject.d is null, nothing is called.
                val movieError = argument as AdfurikunMovieError?
                adObject.d?.onPrepareFailure(movieError)
            }
            13 -> {
                val worker = receiver as LightAdWorker
                val adInfo = argument as AdfurikunNativeAdInfo

                // Both listeners get the same info object, D first and then F; a null listener is
                // skipped.
                worker.D?.onLoadSuccess(adInfo)
                worker.F?.onLoadSuccess(adInfo)
            }
            else -> {
                // Preloads the top-priority ad network worker if none is set yet.
                val adInfoList = receiver as AdInfo?
                val mediator = argument as MediatorPassive
                // A null AdInfo ends the task without touching the mediator.
                if (adInfoList != null) {
                    // Any Exception thrown while building or starting the worker is swallowed.
                    // Because mediator.t is assigned only at the end, a throw leaves it null and a
                    // later run tries again.
                    try {
                        if (mediator.t == null) {
                            val key = adInfoList.topPriorityLoadingAdNetworkKey
                            // An empty key means there is no network to load, so no worker is
                            // created.
                            if (key.isNotEmpty()) {
                                val detailArray = adInfoList.adInfoDetailArray
                                // The first detail whose key matches is used; later matches in the
                                // array are ignored.
                                val adInfoDetail = detailArray.firstOrNull { detail ->
                                    detail.adNetworkKey == key
                                }
                                if (adInfoDetail != null) {
                                    val worker = AdNetworkWorker.createWorker(
                                        key,
                                        adInfoList.bannerKind,
                                        adInfoDetail,
                                    )
                                    // createWorker may return null, in which case nothing more
                                    // happens.
                                    if (worker != null) {
                                        val param = adInfoDetail.convertParamToBundle()
                                        // A worker whose parameters fail isCheckParams is dropped
                                        // without being stored.
                                        if (worker.isCheckParams(param)) {
                                            mediator.D?.let { worker.setMovieListener(it) }
                                            mediator.E?.let { worker.setADFListener(it) }
                                            // Notification is set to false here, and no call in
                                            // this task sets it back.
                                            worker.setNotifyCallbackValid(false)
                                            // The listener is created once per mediator and reused
                                            // for later workers.
                                            if (mediator.C == null) {
                                                mediator.C =
                                                    `MediatorPassive$workerListener$1$1`(mediator)
                                            }
                                            worker.setAdNetworkWorkerListener(
                                                mediator.C as AdNetworkWorker.AdNetworkWorkerListener
                                            )
                                            // init runs only after all listeners are attached;
                                            // resume, registration through mediator.j with true,
                                            // and preload follow in that order.
                                            worker.init(
                                                adInfoDetail,
                                                mediator.mMovieMediator,
                                            )
                                            worker.resume()
                                            mediator.j(worker, true)
                                            worker.preload()
                                            // Assigned last, so t holds only a worker that got
                                            // through every step above without throwing.
                                            mediator.t = worker
                                        }
                                    }
                                }
                            }
                        }
                    } catch (_: Exception) {
                        // Failures here are ignored.
                    }
                }
            }
        }
    }
}
