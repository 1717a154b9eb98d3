/*
 * Runs one deferred action, chosen by kind from eighteen branches, by casting target and argument
 * to the types that branch expects and then passing them to listeners, static helpers or a timer.
 * Kinds 0 to 16 each have their own branch, and every other value falls to the NativeAdWorker
 * branch. Callers such as CredentialErrorAction choose the kind when they build the task and hand
 * it to an executor, so run works on whatever thread that executor uses. If target or argument has
 * the wrong type for the kind, the cast throws.
 */
package app.dispatch3

import android.view.MotionEvent

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController

import com.applovin.impl.adview.q_2
import com.applovin.sdk.AppLovinAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState

import indexing.IndexingScheduler

import java.util.Timer
import java.util.TimerTask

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

import network.NetworkTypeMonitor

import text.TextUtil

/**
 * Runs one of several small deferred actions, chosen by [kind], on [target] with [argument].
 */
class DispatchTask(
  val kind: Int,
  val target: Any,
  val argument: Any?,
) : Runnable {
  override fun run() {
    // Kinds 0, 1, 2, 7, 14, 15 and 16 cast argument to a non-null type, so a null argument throws
    // there; every other branch accepts null.
    when (kind) {
      0 -> {
        val controller = target as CredentialProviderGetSignInIntentController
        val e = argument as GetCredentialException
        // Reached from CredentialErrorAction, which builds kind 0; the exception goes to whatever
        // controller.i() returns.
        controller.i().a(e)
      }
      1 -> {
        val startup = target as NetworkTypeMonitor
        val changeListener = argument as NetworkTypeMonitor.Listener
        // networkType is read under startup.lock so the value is consistent with code that updates
        // it under the same lock, and the listener is called after the lock is released, so its
        // work does not hold the lock.
        val networkType = synchronized(startup.lock) {
          startup.networkType
        }
        changeListener.onNetworkTypeChanged(networkType)
      }
      2 -> {
        val loadErrorHandlingPolicy = target as androidx.media3.exoplayer.drm.b_2.a_2
        val nullableMessage = argument as androidx.media3.exoplayer.drm.b_2
        // The target only supplies its a and b fields; the call itself is made on the argument.
        nullableMessage.T(loadErrorHandlingPolicy.a, loadErrorHandlingPolicy.b)
      }
      3 -> {
        val owner = target as com.applovin.exoplayer2.d.g_2.a_2
        val session = argument as com.applovin.exoplayer2.d.g_2?
        com.applovin.exoplayer2.d.g_2.a_2.d(owner, session)
      }
      4 -> {
        val adView = target as com.applovin.impl.adview.b_2
        val event = argument as MotionEvent?
        com.applovin.impl.adview.b_2.m(adView, event)
      }
      5 -> {
        val adViewController = target as q_2
        val ad = argument as AppLovinAd?
        q_2.e(adViewController, ad)
      }
      6 -> {
        val owner = target as com.applovin.impl.sdk.utils.f_2
        val runnable = argument as Runnable?
        com.applovin.impl.sdk.utils.f_2.a(owner, runnable)
      }
      7 -> {
        val scheduler = target as IndexingScheduler
        val indexingTask = argument as TimerTask
        val tag = IndexingScheduler.TAG
        // Cancel, reset and reschedule run in this order so the old timer is stopped before the
        // new one starts; the new timer runs indexingTask at once and then every 1000 ms.
        try {
          val previousTimer = scheduler.timer
          previousTimer?.cancel()
          scheduler.lastState = null
          val timer = Timer()
          // java.util.Timer throws IllegalStateException for a TimerTask that was already
          // scheduled or cancelled, and the catch absorbs it after the old timer is cancelled and
          // lastState is cleared.
          timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
          scheduler.timer = timer
        } catch (ignored: Exception) {
          // ignore
        }
      }
      8 -> {
        val download = target as ImageDownload
        val completionSource = argument as TaskCompletionSource<*>?
        ImageDownload.a(download, completionSource)
      }
      9 -> {
        val ad = target as LevelPlayNativeAd
        val info = argument as AdInfo?
        val listener = ad.c
        // When ad.c is null, the click is dropped without any report.
        listener?.onAdClicked(ad, info)
      }
      10 -> {
        val state = target as ShowOperationState
        val completionState = argument as UnityAds.UnityAdsShowCompletionState?
        ShowOperationState.a(state, completionState)
      }
      11 -> {
        val carousel = target as AdfurikunCarousel
        val params = argument as Map<*, *>?
        val companion = AdfurikunCarousel.Companion
        val carouselView = carousel.c
        // Nothing happens when carousel.c is null; otherwise the listener in carousel.d is set
        // again before play, and any exception from either call is discarded.
        if (carouselView != null) {
          try {
            val listener = carousel.d
            carousel.setAdfurikunCarouselListener(listener)
            carouselView.play(params)
          } catch (ignored: Exception) {
            // ignore
          }
        }
      }
      12 -> {
        val ad = target as AdfurikunLightNativeAd
        val info = argument as AdfurikunNativeAdInfo?
        val classConstant = AdfurikunLightNativeAd.C
        val listener = ad.w
        // A null info is forwarded unchanged, together with the ad's app id.
        listener?.onNativeAdLoadFinish(info, ad.getAppId())
      }
      13 -> {
        val ad = target as AdfurikunNativeAd
        val params = argument as Map<*, *>?
        val companion = AdfurikunNativeAd.Companion
        val playerView = ad.f
        // Runs only when ad.f is set. A pending ad.j is prepared together with the video listener
        // from ad.i and then cleared, so a later run of this branch calls play without preparing
        // again.
        if (playerView != null) {
          try {
            val adInfo = ad.j
            if (adInfo != null) {
              playerView.prepare(adInfo)
              val videoListener = ad.i
              playerView.setAdfurikunNativeAdVideoListener(videoListener)
            }
            ad.j = null
            playerView.play(params)
          } catch (ignored: Exception) {
            // ignore
          }
        }
      }
      14 -> {
        val adObject = target as AdfurikunObject
        val data = argument as MovieData
        val listener = adObject.d
        // Without a listener in adObject.d, data is not converted and nothing is reported.
        if (listener != null) {
          val closeData = AdfurikunObject.a(data)
          listener.onAdClose(closeData)
        }
      }
      15 -> {
        val task = target as GetInfo.GetInfoUpdateTask
        val info = argument as GetInfo
        val classConstant = GetInfo.GetInfoUpdateTask.j
        val finished = task.d
        // When task.d is true the whole branch is skipped, so neither the failure callback nor the
        // log fires.
        if (!finished) {
          task.a()
          val message = task.b
          // noMessage is 1 for a null or blank b; for example, b = null gives 1, so b is replaced
          // with the timeout text before the listener reads it.
          val noMessage = if (message != null && !TextUtil.isBlank(message)) 0 else 1
          if (noMessage != 0) {
            task.b = "getInfo failed because HttpStatus.SC_REQUEST_TIMEOUT"
          }
          val listener = info.f
          if (listener != null) {
            val first = task.a
            val failMessage = task.b
            val third = task.c
            listener.updateFail(first, failMessage, third)
          }
          val appId = info.getAppId()
          // The log is sent whether or not info.f held a listener.
          AdfurikunEventSender.sendApplicationLog("timeout_fired", appId)
        }
      }
      16 -> {
        val worker = target as LightAdWorker
        val error = argument as AdNetworkError
        val companion = LightAdWorker.Companion
        val listener = worker.D
        // worker.D and worker.F each receive the same error, and a null one is skipped.
        listener?.onLoadFail(error)
        val secondListener = worker.F
        secondListener?.onLoadFail(error)
      }
      else -> {
        // Reached by kind 17 and by every other unmatched value, including negative ones.
        val worker = target as NativeAdWorker
        val error = argument as AdNetworkError?
        val companion = NativeAdWorker.Companion
        val listener = worker.A
        listener?.onLoadFail(error)
      }
    }
  }
}
