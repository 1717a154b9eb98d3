/*
 * Runs one of a fixed set of small operations on an untyped target, chosen by an integer action
 * code, so that many different callbacks can be posted to a thread or executor through one
 * Runnable class. Each branch casts target to the type that branch expects, so a mismatched action
 * and target pair fails with ClassCastException only when run executes. Most branches forward to a
 * single method or property of the target. Action 10 alone does real work: it builds device info,
 * requests the app_indexing_session endpoint and updates the shared flags in AppIndexingManager.
 * Any code other than 0 to 20 goes to the NativeAdWorker branch.
 */
package app.dispatch2

import android.content.Context
import android.os.Build
import android.os.Bundle
import appindexing.AppIndexingManager
import appindexing.IndexingHandler
import appindexing.IndexingTask
import com.facebook.GraphRequest
import jp.tjkapp.adfurikunsdk.moviereward.AdMobLowerInterstitial
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AdMob
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdBase
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import sdkinfo.ConfigLoader
import sdkinfo.DeviceIdentifiers

/**
 * 根据 [action] 对 [target] 执行相应操作的 Runnable。
 * */
class DispatchRunnable2(val target: Any, val action: Int): Runnable {
    override fun run() {
        when (action) {
            // Collapses the toolbar's action view only when both nullable links M and b are
            // present; otherwise nothing happens.
            0 -> {
                (target as androidx.appcompat.widget.Toolbar).M?.b?.collapseActionView()
            }
            1 -> {
                (target as androidx.mediarouter.media.a_2.c_2).n = -1
            }
            2 -> {
                com.applovin.impl.adview.activity.b.f_2.p(target as com.applovin.impl.adview.activity.b.f_2)
            }
            3 -> {
                com.applovin.impl.adview.b_2.w(target as com.applovin.impl.adview.b_2)
            }
            4 -> {
                com.applovin.impl.mediation.d.f_2.h(target as com.applovin.impl.mediation.d.f_2)
            }
            5 -> {
                com.applovin.impl.sdk.a.g_2.s(target as com.applovin.impl.sdk.a.g_2)
            }
            // Android requires WebView.destroy to be called on the thread that owns the view, so
            // this action must be posted to that thread.
            6 -> {
                (target as android.webkit.WebView).destroy()
            }
            7 -> {
                com.applovin.impl.sdk.j_2.h(target as com.applovin.impl.sdk.j_2)
            }
            8 -> {
                com.applovin.impl.sdk.n_2.b(target as com.applovin.impl.sdk.n_2)
            }
            9 -> {
                com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer.b(target as com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer)
            }
            // Target must be the app id string; it becomes the request path, for example "123"
            // gives "123/app_indexing_session".
            10 -> {
                val appId = target as String
                val enabled: AtomicBoolean
                val bundle = Bundle()
                val context: Context = v4.SdkEnvironment.getContext()
                val identifiers: DeviceIdentifiers? = DeviceIdentifiers.Companion.fromContext(context)
                // extinfo is a JSON array of five strings in fixed order: model, device id, the
                // constant "0", the emulator flag, then language_country. A real device might
                // yield ["Pixel 7","","0","0","en_US"].
                val extInfoArray = JSONArray()
                val model = Build.MODEL
                extInfoArray.put(model ?: "")
                // A null identifiers object or a null id still adds an empty string, so later
                // elements keep their positions.
                if (identifiers?.getId() != null) {
                    extInfoArray.put(identifiers.getId())
                } else {
                    extInfoArray.put("")
                }
                extInfoArray.put("0")
                val fingerprint = Build.FINGERPRINT
                // emulator detection
                if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || model.contains("google_sdk") || model.contains(
                        "Emulator"
                    ) || model.contains("Android SDK built for x86") || Build.MANUFACTURER.contains(
                        "Genymotion"
                    ) || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith(
                        "generic"
                    )) || "google_sdk" == Build.PRODUCT
                ) {
                    extInfoArray.put("1")
                } else {
                    extInfoArray.put("0")
                }
                // Any exception or a null configuration locale falls back to Locale.getDefault, so
                // the fifth element is always present.
                var locale: Locale? = null
                try {
                    locale = v4.SdkEnvironment.getContext().resources.configuration.locale
                } catch (e: Exception) {
                }
                if (locale == null) {
                    locale = Locale.getDefault()
                }
                extInfoArray.put(locale!!.language + "_" + locale.country)
                val extInfo = extInfoArray.toString()
                // The session id is created lazily and stored in shared state, so later checks
                // reuse it until indexing turns out to be disabled.
                if (AppIndexingManager.deviceSessionId == null) {
                    AppIndexingManager.deviceSessionId = UUID.randomUUID().toString()
                }
                val sessionId = AppIndexingManager.deviceSessionId
                // Fails with an explicit NullPointerException rather than sending a request
                // without a device_session_id.
                if (sessionId == null) {
                    throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                }
                bundle.putString("device_session_id", sessionId)
                var parameters = extInfo
                bundle.putString("extinfo", parameters)
                parameters = GraphRequest.j
                // A null response object means indexing is treated as disabled.
                val asset = GraphRequest.c_2.i(String.format(Locale.US, "%s/app_indexing_session", appId), bundle, null).c().b
                enabled = AppIndexingManager.isAppIndexingEnabled
                // A missing is_app_indexing_enabled key also counts as false.
                enabled.set(asset != null && asset.optBoolean("is_app_indexing_enabled", false))
                // Clearing the id makes the next check generate a fresh UUID.
                if (!enabled.get()) {
                    AppIndexingManager.deviceSessionId = null
                } else {
                    // When indexing is enabled and a handler is registered, an IndexingTask is
                    // scheduled through action 7 of the callbacks dispatcher. A rejected
                    // submission is ignored, so the flag reset below still runs.
                    val handler: IndexingHandler? = AppIndexingManager.indexingHandler
                    if (handler != null) {
                        val task = IndexingTask(handler)
                        try {
                            v4.SdkEnvironment.getExecutor()
                                .execute(app.callbacks2.DispatchRunnable(7, handler, task))
                        } catch (rejectedExecutionException: RejectedExecutionException) {
                        }
                    }
                }
                // Reached on every normal path, so a new session check can start. An exception
                // thrown earlier in this branch leaves the flag set.
                AppIndexingManager.isCheckingSession = false
            }
            11 -> {
                (target as ConfigLoader.Callback).onLoaded()
            }
            12 -> {
                val holder = target as com.elvovia.ad.internal.movie.exoplayer.a_2
                holder.a = holder.a.f()
            }
            // Releases one count, letting threads blocked in await proceed once the count reaches
            // zero.
            13 -> {
                (target as CountDownLatch).countDown()
            }
            14 -> {
                (target as com.ironsource.mediationsdk.testSuite.e.b_2.b).onUIReady()
            }
            15 -> {
                val adfurikunSdk: AdMobLowerInterstitial?
                adfurikunSdk = (target as AdNetworkWorker_AdMob).V
                // Z becomes the prepared state of V, or false when V is null.
                target.Z = adfurikunSdk?.isPrepared() ?: false
            }
            16 -> {
                (target as AdfurikunBanner).run {
                    // Each nullable member is paused only if set, and d is always paused before f.
                    d?.pause()
                    f?.pause()
                }
            }
            17 -> {
                // jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLightAdBase
                (target as AdfurikunLightAdBase).run {
                    // Does nothing when j is null.
                    j?.pause()
                }
            }
            18 -> {
                val adfurikunSdk: AdfurikunNativeAdBase?
                val target = target as AdfurikunNativeAd
                adfurikunSdk = target.d
                // d is paused before f, and either is skipped when null.
                adfurikunSdk?.pause()
                target.f?.pause()
            }
            19 -> {
                val target = target as AdfurikunRectangle
                // The overlay layout is brought to the front only when k is set and a current
                // activity exists; otherwise nothing happens.
                if (target.k != null) {
                    val currentActivity = AdfurikunSdk.`getCurrentActivity$sdk_release`()
                    if (currentActivity != null) {
                        AdfurikunRectangle.Companion.`_access$getOverlayLayout`(AdfurikunRectangle.Companion, currentActivity).bringToFront()
                    }
                }
            }
            20 -> {
                target as BaseMediatorCommon
                // The cast on the line above smart-casts target, so D can be read directly; a null
                // D is skipped.
                target.D?.forceUpdate()
            }
            else -> {
                // jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
                target as NativeAdWorker
                // Every listener that is set receives the same d value, in the order rectangle,
                // banner, native; null listeners are skipped.
                target.B?.onRectangleViewPlayStart(target.d)
                target.C?.onBannerViewPlayStart(target.d)
                target.D?.onNativeAdViewPlayStart(target.d)
            }
        }
    }
}
