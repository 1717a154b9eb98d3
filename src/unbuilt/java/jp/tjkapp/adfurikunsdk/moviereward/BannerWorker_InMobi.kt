/*
 * Adapts InMobi banner ads to the BannerWorker lifecycle that the surrounding SDK drives.
 * initWorker reads account_id and placement_id from adParams and starts the InMobi SDK. preload
 * resets the retry counter and calls loadBanner, which builds a fresh InMobiBanner and attaches
 * one shared listener. That listener reports load success, load failure and clicks back through
 * the notify methods and keeps the loaded flag current. play only starts viewability checking once
 * a banner exists, and destroy cancels any pending retry and releases the banner and listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

open class BannerWorker_InMobi(private val adNetworkKey: String) : BannerWorker() {

    /**
     * Stays 0 until initWorker parses a numeric placement_id; loadBanner passes whatever value it
     * holds to each new InMobiBanner.
     */
    private var placementId: Long = 0
    private var banner : InMobiBanner? = null
    private var bannerListener : BannerAdEventListener? = null
    private var loaded = false
    /**
     * One Runnable instance is kept so destroy can cancel it with removeCallbacks; a new lambda on
     * each post could not be removed.
     */
    private val retryRunnable = Runnable { loadBanner() }

    override fun initWorker() {
        val context = AdfurikunSdk.getAppContext()
        if (context != null) {
            val placementIdString = adParams?.getString("placement_id")
            val accountId = adParams?.getString("account_id")
            // Both keys are required, and blank strings count as missing, so init fails before any
            // adapter state is saved.
            if (accountId.isNullOrBlank() || placementIdString.isNullOrBlank()) {
                val errMsg = logPrefix() + ": init is failed. account_id or placement_id is empty"
                LogUtil.d("adfurikun", errMsg)
                notifyInitFail(errMsg)
            } else {
                FileUtil.saveAdnwState(appId, getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
                // A non-numeric placement_id ends init as a failure here.
                placementId = placementIdString.toLongOrNull() ?: run {
                    val errMsg = logPrefix() + ": init is failed. placement_id is not numeric"
                    LogUtil.d("adfurikun", errMsg)
                    // The state is reset to NOTHING before reporting failure, so INITIALIZING is
                    // not left saved for this network.
                    FileUtil.saveAdnwState(appId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    notifyInitFail(errMsg)
                    return
                }
                // The callback only logs the outcome. loadBanner does not depend on it and polls
                // InMobiSdk.isSDKInitialized instead.
                InMobiSdk.init(context, accountId, null, object : SdkInitializationListener {
                    override fun onInitializationComplete(error: Error?) {
                        if (error != null) {
                            LogUtil.e("adfurikun", "InMobi Init failed -" + error.message)
                        } else {
                            LogUtil.e("adfurikun", "InMobi Init Successful")
                        }
                    }
                })
                AdNetworkSetting.setInMobi(mIsTestMode)
                mSdkVersion = InMobiSdk.getVersion()
                LogUtil.d("adfurikun",  "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
                // This runs right after init is called, not from the callback, so the saved state
                // returns to NOTHING whether or not InMobi has finished initializing.
                FileUtil.saveAdnwState(appId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            }
        }
    }

    /**
     * Always false, so this worker reports that it offers no test mode of its own; mIsTestMode is
     * still passed to AdNetworkSetting.setInMobi during init.
     */
    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $loaded")
        // Only onAdLoadSucceeded sets this to true. A new load, onAdLoadFailed or destroy clears
        // it.
        return loaded
    }

    override fun play() {
        if (banner != null) {
            // isPlaying guards against repeated play calls, so only one viewable checker is
            // created per playback.
            if (!isPlaying) {
                isPlaying = true
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun preload() {
        // Resetting retryCount here, and not in loadBanner, lets the delayed retries share one
        // timeout budget that restarts with each explicit preload.
        retryCount = 0
        loadBanner()
    }

    fun loadBanner() {
        // A call made while mIsLoading is true is skipped and only logged, including a retry that
        // fires at that time.
        if (!mIsLoading) {
            if (InMobiSdk.isSDKInitialized()) {
                val context = AdfurikunSdk.getAppContext()
                if (context != null) {
                    super.preload()
                    loaded = false
                    // The previous banner is destroyed before it is replaced, so only one
                    // InMobiBanner is held at a time.
                    banner?.destroy()
                    banner = InMobiBanner(context, placementId)
                    // The listener is built once and reused by every later banner until destroy
                    // clears it.
                    if (bannerListener == null) {
                        bannerListener = object : BannerAdEventListener() {
                            override fun onAdDismissed(inMobiBanner: InMobiBanner) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdDismissed")
                            }

                            override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdDisplayed")
                            }

                            override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdFetchSuccessful")
                            }

                            override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdLoadFailed")
                                loaded = false
                                notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorMessage = status.message))
                            }

                            override fun onAdFetchFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdFetchFailed")
                            }

                            override fun onAdImpression(inMobiBanner: InMobiBanner) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdImpression")
                            }

                            override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdLoadSucceeded")

                                // The info type follows the worker's format: a banner gets
                                // AdfurikunBannerAdInfo, anything else gets
                                // AdfurikunRectangleAdInfo. Both carry the placement id as a
                                // string.
                                val nativeAdInfo : AdfurikunNativeAdInfo = if (isBanner()) {
                                    AdfurikunBannerAdInfo(this@BannerWorker_InMobi, getAdNetworkKey(), placementId.toString())
                                } else {
                                    AdfurikunRectangleAdInfo(this@BannerWorker_InMobi, getAdNetworkKey(), placementId.toString())
                                }

                                creativeId = info.getCreativeID()
                                nativeAdInfo.setMediaTypeStatus("Image")

                                notifyLoadSuccess(nativeAdInfo)
                                // loaded becomes true only after notifyLoadSuccess returns, so
                                // isPrepared still reports false while that notification runs.
                                loaded = true
                            }

                            override fun onAdClicked(inMobiBanner: InMobiBanner, map: MutableMap<Any, Any>?) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onAdClicked")
                                // The click map may be null; its entries are only logged, and
                                // notifyClick runs in either case.
                                map?.let { params ->
                                    for (key in params.keys) {
                                        val value = params[key]
                                        LogUtil.v("adfurikun", "Clicked $value $key")
                                    }
                                }
                                notifyClick()
                            }

                            // Rewards are only logged here. No reward notification is sent.
                            override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
                                LogUtil.d("adfurikun", "Ad rewards unlocked!")

                                for (key in map.keys) {
                                    val value = map[key]
                                    LogUtil.v("adfurikun", "Unlocked $value $key")
                                }
                            }

                            override fun onRequestPayloadCreated(bytes: ByteArray?) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onRequestPayloadCreated")
                            }

                            override fun onRequestPayloadCreationFailed(inMobiBanner: InMobiAdRequestStatus) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onRequestPayloadCreationFailed")
                            }

                            override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
                                LogUtil.d("adfurikun", logPrefix() + ": BannerAdEventListener.onUserLeftApplication")
                            }
                        }
                    }
                    banner?.setListener(bannerListener as BannerAdEventListener)
                    // A rectangle requests 300x250, and every other format requests 320x50.
                    if (isRectangle()) {
                        banner?.setBannerSize(300, 250)
                    } else {
                        banner?.setBannerSize(320, 50)
                    }
                    banner?.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
                    banner?.load()
                }
            } else {
                // Retry every 3 seconds until the SDK is initialized or the timeout is reached
                if (retryCount * 3000L < movieTimeOut * 1000L) {
                    retryCount++
                    AdfurikunSdk.getMainThreadHandler()?.postDelayed(retryRunnable, 3000L)
                    LogUtil.v("adfurikun", "${logPrefix()}: !isInitialized() Retry")
                } else {
                    LogUtil.v("adfurikun", "${logPrefix()}: Retry Time Out")
                }
            }
        } else {
            LogUtil.v("adfurikun", "${logPrefix()} : preload() already loading. skip")
        }
    }

    override fun isCheckParams(params: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.INMOBI)
    }

    /**
     * Removing retryRunnable stops a queued retry from running loadBanner after the worker is torn
     * down.
     */
    override fun destroy() {
        super.destroy()
        AdfurikunSdk.getMainThreadHandler()?.removeCallbacks(retryRunnable)
        loaded = false
        banner?.destroy()
        banner = null
        // Clearing the listener makes the next loadBanner build a new one.
        bannerListener = null
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "InMobi"
    }

    /**
     * Returns the InMobiBanner itself as the view. It is null before the first load and after
     * destroy.
     */
    override fun getNativeAdView(): View? {
        return banner
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
