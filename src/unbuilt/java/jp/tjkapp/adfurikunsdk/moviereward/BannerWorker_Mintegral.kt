/*
 * Adapts a Mintegral banner view to the BannerWorker contract. initWorker checks four params,
 * starts the Mintegral SDK and builds a sized MBBannerView with its listener attached. preload
 * asks that view to load, and the listener's success callback stores nativeAdInfo, which
 * isPrepared requires. play only starts viewability checking because the view already holds the
 * ad, and destroy clears every field so the worker reads as unprepared again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

class BannerWorker_Mintegral
constructor(override val adNetworkKey: String) : BannerWorker() {

    // Created once in initWorker; while it is null, preload only logs and play reports
    // PLAYER_ITEM_PLAY_FAILURE.
    private var bannerView: MBBannerView? = null
    private var bannerListener: BannerWorker_Mintegral_BannerListener? = null
    // Written by the listener after a successful load, so isPrepared stays false until then even
    // though bannerView exists.
    internal var nativeAdInfo: AdfurikunNativeAdInfo? = null

    override val adNetworkName: String
        get() = "Mintegral"

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isCheckParams(params: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(params,
                AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${tag()}: init")

        // Without an app context the method returns without notifying init failure, which leaves
        // bannerView null.
        val context = AdfurikunSdk.getAppContext() ?: return

        val appKey = params?.getString("app_key") ?: ""
        val appId = params?.getString("app_id") ?: ""

        // The "" fallback plus isBlank makes a missing key and an all-space value fail alike,
        // before any SDK call.
        if (appKey.isBlank() || appId.isBlank()) {
            val errorMessage = "${tag()}: init is failed. app_key is empty or app_id is empty"
            LogUtil.debug("adfurikun", errorMessage)
            notifyInitFail(errorMessage)
            return
        }

        val placementId = params?.getString("placement_id")?: ""
        val unitId = params?.getString("unit_id")?: ""

        if (placementId.isBlank() || unitId.isBlank()) {
            val errorMessage = "${tag()}: init is failed. placement_id is empty or unit_id is empty"
            LogUtil.debug("adfurikun", errorMessage)
            notifyInitFail(errorMessage)
            return
        }

        // MintegralのSDKを初期化
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // A null map skips SDK init but the banner view is still built below, and the init
        // listener only logs, so its outcome never reaches notifyInitFail.
        val map = sdk.getMBConfigurationMap(appId, appKey)

        if (map != null) {
            AdNetworkSetting.setMintegral(context, sdk)
            sdk.init(map, context, object : SDKInitStatusListener {
                override fun onInitSuccess() {
                    LogUtil.debug("adfurikun", "${tag()}: SDKInitStatusListener.onInitSuccess")
                }
                override fun onInitFail(message: String?) {
                    LogUtil.debug("adfurikun", "${tag()}: SDKInitStatusListener.onInitFail message: $message")
                }
            })
        }

        bannerView = MBBannerView(context).apply {
            // 2: レクタングル, 4: バナー
            val bannerSize = BannerSize(if (isRectangle) 2 else 4, 0 , 0)
            init(bannerSize, placementId, unitId)

            // An existing listener is reused, and destroy clears it so a later init creates a
            // fresh one.
            if (bannerListener == null) {
                bannerListener = BannerWorker_Mintegral_BannerListener(this@BannerWorker_Mintegral)
            }
            setBannerAdListener(bannerListener)
            layoutParams = ViewGroup.LayoutParams(
                    Util.convertDpToPx(context, if (isRectangle) 300 else 320),
                    Util.convertDpToPx(context, if (isRectangle) 250 else 50))
        }
        mSdkVersion = "MAL_16.5.71"
    }

    override fun getNativeAdView(): View? {
        return bannerView
    }

    override fun isPrepared(): Boolean {
        val isPrepared = bannerView != null && nativeAdInfo != null
        LogUtil.debug("adfurikun", "${tag()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${tag()}: preload - already loading... skip")
            return
        }

        bannerView?.let {
            // super.preload is reached only when a view exists, so a worker whose init failed
            // never records a load.
            super.preload()
            it.load()
        } ?: run {
            LogUtil.debug("adfurikun", "${tag()}: preload - zone_id is null. can not init")
        }
    }

    override fun play() {
        if (bannerView != null) {
            // isPlayStarted ensures repeated play calls create only one viewability checker.
            if (!isPlayStarted) {
                isPlayStarted = true
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun destroy() {
        super.destroy()
        // After release and nulling, isPrepared is false and play reports a failure until
        // initWorker runs again.
        bannerView?.release()
        bannerView = null
        nativeAdInfo = null
        bannerListener = null
    }
}
