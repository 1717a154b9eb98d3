/*
 * Runs one of many unrelated SDK callbacks on a Runnable, choosing the body by taskId and casting
 * payload and extra to the types that body needs. Most branches forward both values to a single
 * static or listener call. A few branches carry real logic: persisting queued events under two
 * locks, re-queuing failed requests with a retry counter, uploading a UI tree only when its hash
 * changes, and tracking view visibility across repeated runs. These branches read and write shared
 * static or object fields, so the order of their steps matters.
 */
package app.tasks

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Pair
import android.view.View
import com.amoad.AMoAdNativeViewManager
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import net.nend.android.NendAdNativeClient
import org.json.JSONException
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunObject
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.LightAdWorker_Fan
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.MediatorAuto
import jp.tjkapp.adfurikunsdk.moviereward.MovieData
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker_AmoAd
import jp.tjkapp.adfurikunsdk.moviereward.ViewableChecker
import java.util.Locale
import java.util.UUID

/** Runs one of several SDK callbacks, chosen by [taskId], with [payload] and [extra] as its arguments. */
class SdkCallbackTask(
  @JvmField val taskId: Int,
  @JvmField val payload: Any?,
  @JvmField val extra: Any?,
) : Runnable {
  /**
   * Casts to non-null types throw on a mismatched or null value, while casts to nullable types let
   * null through to the callee.
   */
  override fun run() {
    when (taskId) {
      1 -> com.applovin.exoplayer2.b.g.a_2.d(
        payload as com.applovin.exoplayer2.b.g.a_2?,
        extra as Exception?,
      )
      2 -> {
        // The cast is unchecked, so a wrong element type only fails when each pair is used below.
        val callbacks = payload as ArrayList<Pair<*, *>>
        val batch = extra as e2.p_2
        // All per-request callbacks run before any batch callback sees the batch.
        for (pair in callbacks) {
          (pair.first as GraphRequest.b_2).a(
            pair.second as e2.q_2,
          )
        }
        for (callback in batch.f) {
          callback.a(batch)
        }
      }
      3 -> {
        val appIdKey = payload as f2.a_2
        val appEvents = extra as f2.s_2
        // Locking on the class object serializes this read-merge-write of the persisted store with
        // any other code holding the same lock.
        synchronized(f2.h_2::class.java) {
          val persisted = f2.d_2.a()
          // Take the pending events and leave an empty list in their place
          val events = synchronized(appEvents) {
            val current = appEvents.c
            appEvents.c = ArrayList()
            current
          }
          persisted.a(appIdKey, events)
          f2.d_2.b(persisted)
        }
      }
      4 -> {
        val responseEnum = payload as Int?
        val processedRequests = extra as List<Any?>
        // Nothing happens when G holds for a_5; otherwise, when G holds for b, the requests are
        // re-queued or dropped.
        if (!r5.i_2.G(h2.f_2.a_5, responseEnum)) {
          if (r5.i_2.G(h2.f_2.b, responseEnum)) {
            // Starting from e = 0, five such runs re-queue the requests and raise e to 5, and the
            // sixth clears the queue and resets e to 0.
            if (h2.f_2.e >= 5) {
              h2.f_2.b().clear()
              h2.f_2.e = 0
            } else {
              // Inserting at index 0 puts the returned requests ahead of anything queued since.
              h2.f_2.b().addAll(0, processedRequests)
              h2.f_2.e++
            }
          }
        }
      }
      5 -> {
        val uiHierarchy = payload as String
        val indexer = extra as i2.g
        // The tree text is encoded with charset h6.a_2.a and passed to t with the name "MD5", and
        // the result may be null.
        val hash = uiHierarchy.toByteArray(h6.a_2.a).let {
          u2.f0_2.t("MD5", it)
        }
        val accessToken = AccessToken.b_2.b()
        // The upload is skipped only when a non-null hash equals the last hash recorded as sent,
        // so a null hash always uploads.
        if (hash != null && hash == indexer.d) {
          // Do nothing
        } else {
          // Locale.US keeps the formatted path independent of the device locale.
          val graphPath = String.format(Locale.US, "%s/app_indexing", e2.l_2.b())
          val request: GraphRequest =
            GraphRequest.c_2.h(accessToken, graphPath, null, null)
          var requestParameters = request.d
          // The request may carry no parameter Bundle yet, so a new one is made and attached back
          // at the assignment below.
          if (requestParameters == null) {
            requestParameters = Bundle()
          }
          requestParameters.putString("tree", uiHierarchy)
          val applicationContext = e2.l_2.a()
          // If the package lookup fails, the version is sent as an empty string.
          var packageVersion = ""
          try {
            val manager = applicationContext.packageManager
            packageVersion =
              manager.getPackageInfo(applicationContext.packageName, 0).versionName
          } catch (ex: PackageManager.NameNotFoundException) {
            // Do nothing
          }
          requestParameters.putString("app_version", packageVersion)
          requestParameters.putString("platform", "android")
          requestParameters.putString("request_type", "app_indexing")
          if ("app_indexing" == "app_indexing") {
            // The session id is created once and stored in i2.c_2.d, so later uploads reuse it.
            var deviceSessionID = i2.c_2.d
            if (deviceSessionID == null) {
              deviceSessionID = UUID.randomUUID().toString()
              i2.c_2.d = deviceSessionID
            }
            requestParameters.putString("device_session_id", deviceSessionID)
          }
          request.d = requestParameters
          request.j(i2.f_2())
          val response = request.c()
          try {
            val resp = response.b
            if (resp != null) {
              // Only the exact text "true" counts as success, and only then is the hash recorded,
              // so failed uploads are retried with the same tree.
              if ("true".equals(resp.optString("success"))) {
                u2.v_2.a_2.a(
                  e2.s_2.APP_EVENTS,
                  i2.g.e,
                  "Successfully send UI component tree to server",
                )
                indexer.d = hash
              }
              // getBoolean throws JSONException for a non-boolean value, which the catch below
              // swallows.
              if (resp.has("is_app_indexing_enabled")) {
                val isAppIndexingEnabled =
                  resp.getBoolean("is_app_indexing_enabled")
                i2.c_2.f.set(isAppIndexingEnabled)
              }
            } else {
              // A response without a JSON body is logged together with response.c.
              u2.v_2.a_2.a(
                e2.s_2.APP_EVENTS,
                i2.g.e,
                "Error sending UI component tree to Facebook: ${response.c}",
              )
            }
          } catch (err: JSONException) {
            // Do nothing
          }
        }
      }
      6 -> {
        val listenerHolder = payload as l2.f_2
        val whenComplete = extra as Runnable
        // Passing a copy of r keeps the listener list seen by a() fixed even if r changes during
        // the call.
        listenerHolder.a(
          ArrayList(listenerHolder.r),
          whenComplete,
        )
      }
      7 -> NetworkTypeObserver.a(
        payload as NetworkTypeObserver?,
        extra as NetworkTypeObserver.Listener?,
      )
      8 -> FirebaseMessaging.e(payload as FirebaseMessaging?, extra as TaskCompletionSource<Any?>?)
      9 -> {
        // Any click listener in c receives the ad and its info, and a null listener skips the
        // call.
        val nativeAd = payload as LevelPlayNativeAd
        val adInfo = extra as AdInfo?
        nativeAd.c?.onAdClicked(nativeAd, adInfo)
      }
      10 -> {
        val ad = payload as AdfurikunLightRectangle
        val adInfo = extra as AdfurikunRectangleAdInfo?
        ad.w?.onRectangleLoadFinish(adInfo, ad.getAppId())
      }
      11 -> {
        val manager = payload as AdfurikunMovieObject
        val data = extra as MovieData
        manager.d?.onFinishedPlaying(AdfurikunMovieObject.a(data))
        return
      }
      12 -> {
        val adObject = payload as AdfurikunObject
        val data = extra as MovieData
        adObject.d?.onStartShowing(AdfurikunObject.a(data))
      }
      13 -> {
        val adapter = payload as LightAdWorker_Fan
        val adId = extra as String
        val currentActivity = AdfurikunSdk.currentActivity
        // Without a current activity the branch returns before stamping the time or loading, and
        // no failure is reported.
        if (currentActivity == null) return
        // The load start time is stamped before either loader is started.
        adapter.G = System.currentTimeMillis()
        AdfurikunEventTracker.sendAdLookup(null, adapter.getAdNetworkKey(), adapter.z)
        adapter.N?.load(currentActivity, adId)
        adapter.Q?.load(currentActivity, adId)
        // A failure is reported only when neither loader exists, because either one alone is
        // enough to start a load.
        if (adapter.N == null && adapter.Q == null) {
          adapter.notifyLoadFail(
            AdNetworkError(adapter.getAdNetworkKey()),
          )
        }
      }
      14 -> (payload as MediatorAuto).k(extra as AdInfoDetail)
      15 -> {
        val worker = payload as NativeAdWorker
        val error = extra as AdfurikunMovieError?
        var errorType: AdfurikunMovieError.MovieErrorType? = null
        val errorList = ArrayList<AdNetworkError>()
        errorList.add(
          AdNetworkError(worker.getAdNetworkKey()),
        )
        // A null error or an error without a type falls back to PLAYER_ITEM_PLAY_FAILURE.
        if (error != null) {
          errorType = error.getErrorType()
        }
        if (errorType == null) {
          errorType = AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE
        }
        // The single error carries this worker's network key and is sent to every view listener
        // that is set.
        val responseError = AdfurikunMovieError(errorType, errorList)
        worker.A?.onRectangleViewPlayFail(worker.d, responseError)
        worker.B?.onBannerViewPlayFail(worker.d, responseError)
        worker.C?.onNativeAdViewPlayFail(worker.d, responseError)
        return
      }
      16 -> NativeAdWorker_AmoAd.t(
        payload as NativeAdWorker_AmoAd?,
        extra as AMoAdNativeViewManager?,
      )
      17 -> {
        val checker = payload as ViewableChecker
        val view = extra as View
        // The start-render callback fires once, the first time isScreenInView passes with 1, and k
        // keeps it from firing again.
        if (!checker.k && checker.isScreenInView(view, 1)) {
          checker.k = true
          checker.getOnStartRenderCallback()?.invoke()
        }
        // i counts consecutive runs that pass with threshold f and is reset to 0 on the first run
        // that fails.
        if (checker.isScreenInView(view, checker.f)) {
          checker.i = checker.i + 1L
          // For example, with g = 100 and h = 1000, the eleventh consecutive passing run makes
          // 1100 > 1000 and reports the view as viewable.
          if (checker.g * checker.i > checker.h) {
            if (!checker.l) {
              // Checking stops only when no pause or resume listener is set, because those
              // listeners need later runs to observe changes.
              if (checker.getOnPauseCallback() == null &&
                checker.getOnResumeCallback() == null
              ) {
                checker.stopCheckViewable()
              }
              LogUtil.Companion.debug(
                "adfurikun/ViewableChecker",
                "viewable check SUCCESS ${checker.n}",
              )
              // l makes the viewable callback fire once, and later runs that clear the threshold
              // only handle resume.
              checker.l = true
              checker.getOnViewableCallback()?.invoke()
            } else if (checker.m) {
              // m is set by a pause after viewability, so each resume callback follows exactly one
              // pause.
              checker.m = false
              checker.getOnResumeCallback()?.invoke()
            }
          }
        } else {
          checker.i = 0
          // Pause is reported only after the view has been viewable, and every out-of-view run
          // repeats it.
          if (checker.l) {
            checker.m = true
            checker.getOnPauseCallback()?.invoke()
          }
        }
      }
      // Case 18 and every other taskId forward to a static call, so unknown ids reach the last
      // branch.
      18 -> net.nend.android.l.a_2.f(
        payload as net.nend.android.l.a_2?,
        extra as NendAdNativeClient.Callback?,
      )
      else -> net.nend.android.p.a_2.l(
        payload as net.nend.android.p.a_2?,
        extra as String?,
      )
    }
  }
}
