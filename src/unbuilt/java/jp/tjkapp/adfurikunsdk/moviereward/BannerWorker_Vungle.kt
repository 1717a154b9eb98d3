/*
 * Adapts a Vungle banner to the BannerWorker contract. initWorker checks application_id and
 * placement_reference_id and starts the Vungle SDK unless Vungle.isInitialized already reports
 * true, recording progress in FileUtil's saved network state. preload resets a retry counter, and
 * postPreload then polls every three seconds until the SDK is initialized and no load is running,
 * after which it loads a banner or an MREC. Only the load callback creates the VungleBanner, and
 * play renders it and starts viewability checking. isPrepared, getNativeAdView and play all depend
 * on the banner field.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException

class BannerWorker_Vungle
constructor(override val adNetworkKey: String) : BannerWorker() {

    companion object {
        /**
         * Error code that notifyLoadError receives when the load callback gives no exception.
         */
        private const val DEFAULT_CODE = 0
    }

    private var banner: VungleBanner? = null
    private var adConfig: AdConfig? = null
    // Copied from params in initWorker, and postPreload does nothing while it is null.
    private var placementReferenceId: String? = null

    override val adNetworkName: String
        get() = "Vungle"

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isCheckParams(params: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(params,
                AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${tag()}: init")

        val context = AdfurikunSdk.getAppContext() ?: return

        // A null application_id takes the run branch below and reports init failure.
        params?.getString("application_id")?.let { applicationId ->
            val placementId = params?.getString("placement_reference_id")
            placementReferenceId = placementId
            if (placementId.isNullOrBlank()) {
                val errorMessage = "${tag()}: init is failed. placement_id is empty"
                LogUtil.debug("adfurikun", errorMessage)
                notifyInitFail(errorMessage)
            } else {
                AdNetworkSetting.setVungle()

                // Init is skipped when the SDK already reports itself initialized, so none of
                // these callbacks run in that case.
                if (!Vungle.isInitialized()) {
                    // INITIALIZING is saved before the call and every callback resets it to
                    // NOTHING, so the stored state marks only an init in progress.
                    FileUtil.saveAdnwState(appId, adNetworkKey, FileUtil.AdnwState.INITIALIZING)
                    Vungle.init(applicationId , context, object : InitCallback {
                        override fun onSuccess() {
                            FileUtil.saveAdnwState(appId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                            LogUtil.debug("adfurikun", "${tag()}: InitCallback.onSuccess")

                            adConfig = AdConfig().apply {
                                setBackButtonImmediatelyEnabled(false)
                                setImmersiveMode(true)
                            }
                        }

                        override fun onError(exception: VungleException?) {
                            FileUtil.saveAdnwState(appId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                            LogUtil.debug_e("adfurikun", "${tag()}: InitCallback.onError, reason: ${exception?.localizedMessage}")
                        }

                        override fun onAutoCacheAdAvailable(placementReferenceId: String?) {
                            FileUtil.saveAdnwState(appId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                            LogUtil.debug("adfurikun", "${tag()}: InitCallback.onAutoCacheAdAvailable")
                        }
                    })
                }
            }
        } ?: run {
            val errorMessage = "${tag()}: init is failed. application_id is empty"
            LogUtil.debug("adfurikun", errorMessage)
            notifyInitFail(errorMessage)
        }
    }

    override fun getNativeAdView(): View? {
        return banner
    }

    override fun isPrepared(): Boolean {
        val isPrepared = banner != null
        LogUtil.debug("adfurikun", "${tag()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun preload() {
        retryCount = 0
        postPreload()
    }

    fun postPreload() {
        if (!Vungle.isInitialized() || mIsLoading) {
            // 3秒間隔で再試行
            if (retryCount * 3000L >= retryTimeout * 1000L) {
                LogUtil.detail("adfurikun", "${tag()}: Retry Time Out")
                return
            }
            retryCount++
            AdfurikunSdk.runOnMainThread(Runnable { postPreload() }, 3000L)
            LogUtil.detail("adfurikun", "${tag()}: !isInitialized() Retry")
            return
        }

        // mIsLoading is set here and cleared in both callbacks, so a postPreload arriving during a
        // load waits in the retry loop instead of starting a second load.
        placementReferenceId?.let {
            super.preload()
            mIsLoading = true

            val bannerAdSize = AdConfig.AdSize.BANNER
            val mrecAdSize = AdConfig.AdSize.VUNGLE_MREC
            // isRectangle selects VUNGLE_MREC, otherwise BANNER, and the same config is reused
            // when the banner is fetched.
            val bannerAdConfig: BannerAdConfig = BannerAdConfig(if (isRectangle) mrecAdSize else bannerAdSize)
            Banners.loadBanner(it, bannerAdConfig, object : LoadAdCallback {
                override fun onAdLoad(placementReferenceId: String?) {
                    mIsLoading = false

                    val listener = BannerWorker_Vungle_PlayAdListener(this@BannerWorker_Vungle)
                    // The banner view is fetched only after a successful load, with the play
                    // listener attached so clicks reach this worker; before this point isPrepared
                    // is false.
                    banner = Banners.getBanner(it, bannerAdConfig, listener)
                    val nativeAdInfo = if (isRectangle) {
                        AdfurikunRectangleAdInfo(this@BannerWorker_Vungle, adNetworkKey, it)
                    } else {
                        AdfurikunBannerAdInfo(this@BannerWorker_Vungle, adNetworkKey, it)
                    }
                    nativeAdInfo.setMediaTypeStatus(AdNetworkWorkerCommon.MediaType.Image.name)
                    notifyLoadSuccess(nativeAdInfo)
                    LogUtil.debug("adfurikun", "${tag()}: LoadAdCallback.onAdLoad placementReferenceId:$placementReferenceId")
                }

                override fun onError(placementReferenceId: String?, exception: VungleException?) {
                    mIsLoading = false
                    LogUtil.debug_e("adfurikun", "${tag()}: LoadAdCallback.onError placementReferenceId:$placementReferenceId")
                    LogUtil.debug_e("adfurikun", java.lang.String.valueOf(exception))
                    // A null exception reports DEFAULT_CODE 0 with a null message.
                    notifyLoadError(adNetworkKey, exception?.exceptionCode ?: DEFAULT_CODE, exception?.localizedMessage)
                }
            })
        }
    }

    override fun play() {
        banner?.let {
            // renderAd and the viewability checker run on the first play only, and later calls do
            // nothing.
            if (!isPlayStarted) {
                isPlayStarted = true
                it.renderAd()
                createViewableChecker()
            }
        } ?: run {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun destroy() {
        super.destroy()
        banner?.destroyAd()
    }

}
