/*
 * Adapts the Five SDK's native ad to the adfurikun worker lifecycle. initWorker reads app_id and
 * slot_id from options and initializes the SDK once per process. preload resets the retry counter
 * and calls loadOrRetry, which re-checks every three seconds until the SDK is ready and then posts
 * loadFiveAd to the main thread. loadFiveAd makes a new FiveAdNative for the slot and attaches
 * load and view listeners, which are created once and reused across loads, before starting an
 * async load. The listener callbacks turn SDK events into the worker's load success, load failure,
 * click, movie start and movie finish notifications.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.elvovia.ad.CreativeType
import com.elvovia.ad.FiveAd
import com.elvovia.ad.FiveAdConfig
import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdFormat
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdLoadListener
import com.elvovia.ad.FiveAdNative
import com.elvovia.ad.FiveAdState
import com.elvovia.ad.FiveAdViewEventListener
import java.util.EnumSet

/**
 * adNetworkKey is returned unchanged by getAdNetworkKey and is put on every ad info, error and
 * sendLoadFail this worker produces.
 */
internal class NativeAdWorker_FiveCustom(
    private val adNetworkKey: String
) : NativeAdWorker() {

    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Set in initWorker from options. A null or blank value keeps loadOrRetry in its retry branch
     * until the timeout, and the value is passed as-is to each new FiveAdNative.
     */
    private var slotId: String? = null
    /**
     * Replaced by a new instance on each loadFiveAd. isPrepared and the listener callbacks read
     * state through this field, so they see the latest load rather than an earlier instance.
     */
    private var fiveAdNative: FiveAdNative? = null

    /**
     * Created on the first load and reused by later instances until destroy clears it.
     */
    private var loadListener: FiveAdLoadListener? = null
    private var viewEventListener: FiveAdViewEventListener? = null

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: init")

        // If no app context is available, the whole init is skipped with no failure notification.
        AdfurikunSdk.getAppContext()?.let { context ->
            options?.getString("app_id")?.also { appId ->
                slotId = options?.getString("slot_id")
                if (!slotId.isNullOrBlank()) {
                    // SDK initialization is process-wide, so a later worker finds it already done.
                    // Only the first worker's app_id and test mode setting take effect.
                    if (!FiveAd.isInitialized()) {
                        val fiveAdConfig = FiveAdConfig(appId)
                        fiveAdConfig.formats = EnumSet.of(FiveAdFormat.VIDEO_REWARD, FiveAdFormat.W320_H180, FiveAdFormat.CUSTOM_LAYOUT)
                        AdNetworkSetting.setFive(fiveAdConfig, getMIsTestMode())
                        FiveAd.initialize(context, fiveAdConfig)
                    }
                    com.elvovia.ad.t.c()
                    // Version of the bundled Five SDK
                    setMSdkVersion(20240214.toString())
                    LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:" + getMSdkVersion())
                } else {
                    val errorMessage = "${logPrefix()}: init is failed. slot_id is empty"
                    LogUtil.debug_e("adfurikun", errorMessage)
                    notifyInitFail(errorMessage)
                }
            } ?: run {
                val errorMessage = "${logPrefix()}: init is failed. app_id is empty"
                LogUtil.debug_e("adfurikun", errorMessage)
                notifyInitFail(errorMessage)
            }
            // Runs whenever a context exists, even after either init failure above.
            AdNetworkWorkerCommon.setPackageName(options?.getString("package_name"))
        }
    }

    /**
     * Dropping the listeners makes the next loadFiveAd build new ones instead of reusing these.
     */
    override fun destroy() {
        super.destroy()
        fiveAdNative = null
        loadListener = null
        viewEventListener = null
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "FiveCustom"
    }

    /**
     * No view is built here. In this file, the loaded ad is passed outward only through the
     * FiveParts given to the ad info in onFiveAdLoad.
     */
    override fun getNativeAdView(): View? {
        return null
    }

    /**
     * True only while the current instance reports LOADED. With no instance, the null state is not
     * equal to LOADED, so the result is false.
     */
    override fun isPrepared() = (fiveAdNative?.state == FiveAdState.LOADED).also {
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $it")
    }

    override fun changeAdSize(width: Int, height: Int) {
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun isCheckParams(bundle: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.FIVE)
    }

    /**
     * Resetting retryCount here gives each preload its own full timeout window.
     */
    override fun preload() {
        retryCount = 0

        loadOrRetry()
    }

    override fun play() {
    }

    private fun loadOrRetry() {

        if (FiveAd.isInitialized() && !slotId.isNullOrBlank()) {

            // A missing instance counts as NOT_LOADED, so the first preload goes ahead.
            val fiveAdState = fiveAdNative?.state ?: FiveAdState.NOT_LOADED

            // Skipping LOADING and LOADED keeps repeated preload calls from starting a second
            // request or replacing a ready ad.
            if (fiveAdState != FiveAdState.LOADING && fiveAdState != FiveAdState.LOADED) {
                try {
                    // If no main thread handler is available, nothing is posted and no retry is
                    // scheduled.
                    AdfurikunSdk.getMainThreadHandler()?.post {
                        loadFiveAd(this@NativeAdWorker_FiveCustom)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            // Retry every 3 seconds until the SDK is initialized or the timeout has passed
            if (retryCount * 3000L >= timeoutSeconds * 1000L) {
                LogUtil.detail("adfurikun", "${logPrefix()}: Retry Time Out")
                return
            }

            // With timeoutSeconds of 15, the checks at retryCount 0 to 4 each schedule another
            // try, and the check at retryCount 5 (15000 >= 15000) stops, giving about 15 seconds
            // of waiting. Timing out only logs and reports no failure.
            retryCount++

            AdfurikunSdk.getMainThreadHandler()?.postDelayed({
                loadOrRetry()
            }, 3000L)

            LogUtil.detail("adfurikun", "${logPrefix()}: !isInitialized() Retry")
        }
    }

    /**
     * Runs on the main thread, posted by loadOrRetry. The listeners reach state only through
     * worker, reading worker.fiveAdNative when a callback fires rather than capturing an instance.
     */
    private fun loadFiveAd(worker: NativeAdWorker_FiveCustom) {
        AdfurikunSdk.getAppContext()?.let { context ->
            val fiveAdNative = FiveAdNative(context, worker.slotId).also {
                worker.fiveAdNative = it
            }

            // Called after the new instance is stored, so the base preload runs with fiveAdNative
            // already set to the ad being loaded.
            super.preload()

            // Because of this null check, a listener from an earlier load is reused. It refers to
            // worker rather than a captured instance, so it still acts on the current one.
            if (worker.loadListener == null) {
                worker.loadListener = object : FiveAdLoadListener {
                    override fun onFiveAdLoad(fiveAd: FiveAdInterface) {
                        val loadSlotId = fiveAd.slotId

                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdLoadListener.onFiveAdLoad slotId:$loadSlotId"
                        )

                        // isNativeAd picks the info type. Native info also records a media type;
                        // rectangle info does not.
                        if (worker.isNativeAd()) {
                            val nativeAdInfo = AdfurikunNativeAdInfo(
                                worker,
                                worker.getAdNetworkKey(),
                                loadSlotId,
                                FiveParts(worker, fiveAdNative = worker.fiveAdNative)
                            )

                            val creativeType = fiveAd.creativeType

                            // MOVIE maps to Movie and IMAGE to Image. Any other creative type maps
                            // to Unknown.
                            nativeAdInfo.setMediaTypeStatus(when (creativeType) {
                                CreativeType.MOVIE -> AdNetworkWorkerCommon.MediaType.Movie.name
                                CreativeType.IMAGE -> AdNetworkWorkerCommon.MediaType.Image.name
                                else -> AdNetworkWorkerCommon.MediaType.Unknown.name
                            })

                            worker.notifyLoadSuccess(nativeAdInfo)
                        } else {
                            worker.notifyLoadSuccess(
                                AdfurikunRectangleAdInfo(
                                    worker,
                                    worker.getAdNetworkKey(),
                                    loadSlotId,
                                    FiveParts(worker, fiveAdNative = worker.fiveAdNative)
                                )
                            )
                        }
                    }

                    override fun onFiveAdLoadError(
                        fiveAd: FiveAdInterface,
                        fiveAdErrorCode: FiveAdErrorCode
                    ) {
                        val loadSlotId = fiveAd.slotId
                        val errorCode = fiveAdErrorCode.value

                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdLoadListener.onFiveAdLoadError slotId:$loadSlotId, errorCode: $errorCode"
                        )

                        // An error that arrives while the current instance already reports LOADED
                        // is only logged, so a ready ad is not reported as failed.
                        val isLoaded = (worker.fiveAdNative?.state == FiveAdState.LOADED)

                        if (!isLoaded) {
                            worker.sendLoadFail(worker.getAdNetworkKey(), fiveAdErrorCode.value)
                            worker.notifyLoadFail(
                                AdNetworkError(
                                    worker.getAdNetworkKey(),
                                    errorCode
                                )
                            )
                        }
                    }
                }
            }

            fiveAdNative.setLoadListener(worker.loadListener)

            if (worker.viewEventListener == null) {
                worker.viewEventListener = object : FiveAdViewEventListener {
                    override fun onFiveAdClick(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdClick"
                        )

                        worker.notifyClick()
                    }

                    override fun onFiveAdClose(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdClose"
                        )
                    }

                    override fun onFiveAdImpression(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdImpression"
                        )

                        // Impressions start a viewability check through createViewableChecker
                        // instead of notifying directly.
                        worker.createViewableChecker()
                    }

                    override fun onFiveAdPause(fiveAd: FiveAdInterface) {
                        LogUtil.debug("adfurikun", "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdPause")
                    }

                    override fun onFiveAdRecover(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdRecover"
                        )
                    }

                    override fun onFiveAdReplay(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdReplay"
                        )

                        // Once set, isReplay suppresses the notifications in onFiveAdStart and
                        // onFiveAdViewThrough, so a replay reports no second movie start or
                        // finish.
                        worker.isReplay = true
                    }

                    override fun onFiveAdResume(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdResume"
                        )
                    }

                    override fun onFiveAdStall(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdStall"
                        )
                    }

                    override fun onFiveAdStart(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdStart: slotId:${fiveAd.slotId}"
                        )

                        if (!worker.isReplay) {
                            worker.notifyMovieStart()
                        }
                    }

                    override fun onFiveAdViewError(
                        fiveAd: FiveAdInterface,
                        fiveAdErrorCode: FiveAdErrorCode
                    ) {
                        val playSlotId = fiveAd.slotId
                        val errorCode = fiveAdErrorCode.value

                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdViewError slotId:$playSlotId, errorCode:$errorCode"
                        )

                        // A playback error goes only to sendLoadFail. Unlike onFiveAdLoadError, no
                        // notifyLoadFail follows.
                        worker.sendLoadFail(worker.getAdNetworkKey(), fiveAdErrorCode.value)
                    }

                    override fun onFiveAdViewThrough(fiveAd: FiveAdInterface) {
                        LogUtil.debug(
                            "adfurikun",
                            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdViewThrough"
                        )

                        if (!worker.isReplay) {
                            worker.notifyMovieFinish(true)
                        }
                    }
                }
            }

            fiveAdNative.setViewEventListener(worker.viewEventListener)

            // The load starts only after both listeners are attached; its result arrives through
            // the load listener.
            fiveAdNative.loadAdAsync()
        }
    }
}
