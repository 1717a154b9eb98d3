package app.credentials.callback

import android.content.Context
import android.util.Pair
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.mediarouter.media.MediaRouteProviderService
import androidx.work.k_2
import auth.tokens.AccessTokenAppId
import auth.tokens.AppEventsState
import auth.tokens.EventDiskStore
import auth.tokens.EventStore
import auth.tokens.KeyValueStore
import callbacks.MediaSourceRegistry
import callbacks.PlaybackCounters
import com.applovin.impl.sdk.utils.m_2
import com.applovin.impl.sdk.utils.u_2
import com.applovin.sdk.AppLovinAdDisplayListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCarousel
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventSender
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import renderer.RendererEvents

/**
 * Runnable that performs one of several deferred callbacks, selected by [completionTask],
 * on the receiver [callbackLambda] with the argument [payload].
 */
class CallbackTask(
    val completionTask: Int,
    val callbackLambda: Any,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (completionTask) {
            0 -> {
                val controller = callbackLambda as CredentialProviderCreatePublicKeyCredentialController
                val response = payload as k_2
                controller.callback.onResult(response)
            }
            1 -> {
                val forwarder = callbackLambda as MediaSourceRegistry.ForwardingEventListener
                val pair = payload as Pair<*, *>
                forwarder.registry.eventListener.onPeriodEvent(
                    pair.first as Int,
                    pair.second as androidx.media3.exoplayer.source.i_2.b_2
                )
            }
            2 -> {
                val dispatcher = callbackLambda as androidx.media3.exoplayer.audio.b_2.a_2
                val counters = payload as PlaybackCounters
                // Synchronizes with writers so the counters are up to date
                synchronized(counters) {}
                dispatcher.b.i(counters)
            }
            3 -> {
                val dispatcher = callbackLambda as RendererEvents.Dispatcher
                val counters = payload as PlaybackCounters?
                dispatcher.listener.onDisabled(counters)
            }
            4 -> {
                val client = callbackLambda as MediaRouteProviderService.b_2.a_2
                val routeId = payload as String?
                if (client.k.remove(routeId) != null) {
                    val descriptor = client.`this$0$`.a.d.g
                    if (descriptor != null) {
                        MediaRouteProviderService.f(client.a, 5, 0, 0, client.a(descriptor), null)
                    }
                }
            }
            5 -> m_2.B(callbackLambda as AppLovinAdDisplayListener?, payload as String?)
            6 -> u_2.a(callbackLambda as Context?, payload as String?)
            7 -> {
                val accessTokenAppId = callbackLambda as AccessTokenAppId
                val appEvents = payload as AppEventsState
                synchronized(EventStore::class.java) {
                    val persisted = EventDiskStore.read()
                    // Take the pending events and leave an empty list in their place
                    val events = synchronized(appEvents) {
                        val current = appEvents.events
                        appEvents.events = ArrayList()
                        current
                    }
                    persisted.addEvents(accessTokenAppId, events)
                    EventDiskStore.save(persisted)
                }
            }
            8 -> {
                val key = callbackLambda as String
                val value = payload as String
                if (!KeyValueStore.initialized.get()) {
                    KeyValueStore.initStore()
                }
                KeyValueStore.sharedPreferences.edit().putString(key, value).apply()
            }
            9 -> ImageDownload.a(callbackLambda as ImageDownload?, payload as TaskCompletionSource<*>?)
            10 -> {
                val nativeAd = callbackLambda as LevelPlayNativeAd
                val adInfo = payload as AdInfo?
                nativeAd.c?.onAdClicked(nativeAd, adInfo)
            }
            11 -> ShowOperationState.a(
                callbackLambda as ShowOperationState?,
                payload as UnityAds.UnityAdsShowCompletionState?
            )
            12 -> {
                val carousel = callbackLambda as AdfurikunCarousel
                @Suppress("UNCHECKED_CAST")
                val customParams = payload as Map<String, String>?
                val carouselView = carousel.c
                if (carouselView != null) {
                    try {
                        carousel.setAdfurikunCarouselListener(carousel.d)
                        carouselView.play(customParams)
                    } catch (ignored: Exception) {
                    }
                }
            }
            13 -> {
                val lightNativeAd = callbackLambda as AdfurikunLightNativeAd
                val nativeAdInfo = payload as AdfurikunNativeAdInfo?
                lightNativeAd.w?.onNativeAdLoadFinish(nativeAdInfo, lightNativeAd.appId)
            }
            14 -> {
                val nativeAd = callbackLambda as AdfurikunNativeAd
                @Suppress("UNCHECKED_CAST")
                val customParams = payload as Map<String, String>?
                val playerView = nativeAd.f
                if (playerView != null) {
                    try {
                        val pendingInfo = nativeAd.j
                        if (pendingInfo != null) {
                            playerView.prepare(pendingInfo)
                            playerView.setAdfurikunNativeAdVideoListener(nativeAd.i)
                        }
                        nativeAd.j = null
                        playerView.play(customParams)
                    } catch (ignored: Exception) {
                    }
                }
            }
            15 -> {
                val adObject = callbackLambda as AdfurikunObject
                val movieData = payload as MovieData
                adObject.d?.onAdClose(AdfurikunObject.a(movieData))
            }
            16 -> {
                val updateTask = callbackLambda as GetInfo.GetInfoUpdateTask
                val getInfo = payload as GetInfo
                if (!updateTask.d) {
                    updateTask.a()
                    if (updateTask.b.isNullOrBlank()) {
                        updateTask.b = "getInfo failed because HttpStatus.SC_REQUEST_TIMEOUT"
                    }
                    getInfo.f?.updateFail(updateTask.a, updateTask.b, updateTask.c)
                    AdfurikunEventSender.sendApplicationLog("timeout_fired", getInfo.appId)
                }
            }
            17 -> {
                val worker = callbackLambda as LightAdWorker
                val adNetworkError = payload as AdNetworkError
                worker.D?.onLoadFail(adNetworkError)
                worker.F?.onLoadFail(adNetworkError)
            }
            else -> {
                val worker = callbackLambda as NativeAdWorker
                val adNetworkError = payload as AdNetworkError?
                worker.A?.onLoadFail(adNetworkError)
            }
        }
    }
}
