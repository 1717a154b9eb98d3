/*
 * Adapts the Five SDK's native ad to the LightAdWorker contract for the FiveCustom network.
 * initWorker reads app_id and slot_id from adParams and configures the SDK. preload then polls
 * every 3 seconds until FiveAd.b() is true and a slot id is set, giving up after maxLoadTime. Once
 * ready, it creates a FiveAdNative on the main thread with fresh listeners and starts an async
 * load. The listeners call back into this worker for success, failure, start, finish and click.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.elvovia.ad.FiveAd
import com.elvovia.ad.FiveAdConfig
import com.elvovia.ad.FiveAdFormat
import com.elvovia.ad.FiveAdNative
import com.elvovia.ad.FiveAdState
import java.util.EnumSet

internal class LightAdWorker_FiveCustom(private val adNetworkKey: String) : LightAdWorker() {

    companion object {
        private const val DEFAULT_ZERO = 0
    }

    var slotId: String? = null
    var viewEventListener: FiveCustomViewEventListener? = null        // 表示イベント
    var loadListener: FiveCustomLoadListener? = null                  // ロードイベント
    var fiveAdNative: FiveAdNative? = null

    override fun getAdNetworkName(): String {
        return "FiveCustom"
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun isCheckParams(params: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.FIVE)
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "$TAG: init")

        // Nothing happens without an application context. When one exists, the S2S package name is
        // set even if app_id or slot_id is missing.
        AdfurikunSdk.appContext?.let { c ->
            adParams?.getString("app_id")?.let { appId ->
                slotId = adParams?.getString("slot_id")
                if (slotId.isNullOrBlank()) {
                    LogUtil.debug_e("adfurikun", "${TAG}: init is failed. slot_id is empty")
                } else {
                    // SDK configuration runs only while FiveAd.b() is false. The test-mode flag is
                    // passed to AdNetworkSetting.setFive with the config before FiveAd.a is
                    // called.
                    if (!FiveAd.b()) {
                        val config = FiveAdConfig(appId)
                        config.formats = EnumSet.of(FiveAdFormat.VIDEO_REWARD, FiveAdFormat.W320_H180, FiveAdFormat.CUSTOM_LAYOUT)
                        AdNetworkSetting.setFive(config, mIsTestMode)

                        FiveAd.a(c, config)

                        // SDKバージョンをデバックログ表示
                        com.elvovia.ad.t.c()
                        mSdkVersion = 20240214.toString()
                        LogUtil.debug("adfurikun", "$TAG: >>>>>> sdk_version:${mSdkVersion}")
                    }
                }
            } ?: run {
                LogUtil.debug_e("adfurikun", "${TAG}: init is failed. app_id is empty")
            }
            AdNetworkWorkerCommon.setS2sPackageName(adParams?.getString("package_name"))
        }
    }

    override fun preload() {
        // Each preload restarts the retry budget from zero.
        retryCount = DEFAULT_ZERO
        retryPreload()
    }

    private fun retryPreload() {
        // Without a current activity the call returns silently and no failure is reported.
        AdfurikunSdk.currentActivity?.let { activity ->

            if (!FiveAd.b() || slotId.isNullOrBlank()) {
                // Retry Timer
                val sdk = AdfurikunSdk
                val checkTime = retryCount * 3000L
                val timeOut = maxLoadTime * 1000L
                // For example, with maxLoadTime 15 the first five calls each schedule a retry. The
                // sixth call, where retryCount is 5 and 5 * 3000 >= 15000, reports failure.
                if (checkTime >= timeOut) {
                    notifyLoadFail(AdNetworkError(adNetworkKey))
                    LogUtil.detail("adfurikun", "$TAG: Retry Time Out")
                    return
                }
                retryCount++
                sdk.mainThreadHandler?.apply {
                    val r = Runnable {
                        retryPreload()
                    }
                    postDelayed(r, 3000L)
                }
                LogUtil.detail("adfurikun", "${TAG}: !isInitialized() Retry")
                return
            }

            // ロード中・ロード済みなら何もしない
            val state = fiveAdNative?.b() ?: FiveAdState.NOT_LOADED
            // Skipping when the state is LOADING or LOADED keeps repeated preload calls from
            // replacing an ad that is in flight or ready to show.
            if (state == FiveAdState.LOADING || state == FiveAdState.LOADED) {
                return
            }

            try {
                // Each load posts to the main thread and builds new listeners and a new
                // FiveAdNative, replacing earlier ones. The load listener receives this worker as
                // both of its arguments.
                AdfurikunSdk.mainThreadHandler?.post {
                    loadListener = FiveCustomLoadListener(this, this)     // SDKロード成功/失敗通知
                    viewEventListener = FiveCustomViewEventListener(this) // SDKイベント発火通知
                    fiveAdNative = FiveAdNative(activity, slotId).apply {
                        this.setEventListener(viewEventListener)
                    }
                    loadListener?.apply {
                        fiveAdNative?.loadAdAsync(this)
                    }

                    LogUtil.detail("adfurikun", "$TAG: !isInitialized() loadAdAsync")
                }
            } catch (e: Exception) {
                notifyLoadFail(AdNetworkError(adNetworkKey))
            }
        }
    }

    override fun isPrepared(): Boolean {
        // A null ad counts as not prepared.
        val b = fiveAdNative?.b() == FiveAdState.LOADED
        LogUtil.debug("adfurikun", "$TAG: try isPrepared: $b")
        return b
    }

    override fun play() {
        // 以降はFive側からイベントが通知される
    }

    override fun getAdView(): View? {
        return null
    }

    override fun destroy() {
        super.destroy()

        // Dropping these references makes later isPrepared calls return false.
        fiveAdNative = null         // preload destroy
        loadListener = null         // load event
        viewEventListener = null    // call back event
    }

    override fun changeAdSize(width: Int, height: Int) {}

    override fun pause() {
        // This stops the checker that the view listener created on impression, and resume starts
        // it again after the base resume.
        stopViewableChecker()
        super.pause()
    }

    override fun resume() {
        super.resume()
        startViewableChecker()
    }
}
