/*
 * Adapts the Belvevo AdBanner to the SDK's BannerWorker lifecycle. initWorker reads frame_id,
 * builds one listener and places a new AdBanner inside a FrameLayout. preload asks that banner to
 * load, and the listener's callbacks become load-success, load-fail and click notifications. The
 * adReceived flag is set only in onReceiveAd, and isPrepared needs it together with a non-null
 * adBanner. initWorker must run before preload, because preload does nothing while adBanner is
 * null; destroy releases the banner and empties the frame.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import net.belvevo.listener.AdBannerListener
import net.belvevo.view.AdBanner

/**
 * Banner worker for Belvevo. The AdBanner is wrapped in a FrameLayout, and that frame is the view
 * handed out as nativeAdView.
 */
class BannerWorker_Belvevo(private val adNetworkKey: String) : BannerWorker() {
    private var frameLayout: FrameLayout? = null
    private var adBanner: AdBanner? = null
    private var bannerListener: AdBannerListener? = null
    /**
     * Becomes true when onReceiveAd fires, and isPrepared requires it.
     */
    private var adReceived = false
    /**
     * Holds the frame_id read in initWorker; it is also passed into the ad info object on a
     * successful load.
     */
    private var frameId = ""
    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun destroy() {
        super.destroy()
        // The Belvevo banner is destroyed before its reference is dropped, then the frame is
        // emptied so it no longer holds the banner view.
        if (adBanner != null) {
            adBanner!!.destroy()
        }
        adBanner = null
        if (frameLayout != null) {
            frameLayout!!.removeAllViews()
        }
        frameLayout = null
        bannerListener = null
    }

    override val adNetworkName: String
        get() = "Belvevo"

    override val nativeAdView: View?
        get() = frameLayout

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.debug(
            "adfurikun",
            ": init" + adNetworkInfo
        )
        // A missing params bundle and a missing key both fall back to the empty string, so either
        // case ends in the blank check below.
        frameId = adNetworkParams?.getString("frame_id") ?: ""
        if (frameId.isBlank()) {
            LogUtil.debug_e(
                "adfurikun",
                ": init is failed. frame_id is empty" + adNetworkInfo
            )
            notifyInitFail(": init is failed. frame_id is empty" + adNetworkInfo)
            return
        }
        // With no current activity the method returns without notifying an init failure and
        // without creating the banner, so later preload calls do nothing.
        val activity = AdfurikunSdk.getCurrentActivity() ?: return

        // コンテキストとフレームIDを渡して、AdBannerクラスのインスタンスを取得。
        if (bannerListener == null) {
            // The listener is created only once per worker, so repeated initWorker calls reuse it
            // while still creating a fresh AdBanner and frame.
            bannerListener = object : AdBannerListener() {
                override fun onReceiveAd(ad: AdBanner?) {
                    super.onReceiveAd(ad)

                    LogUtil.detail(
                        "adfurikun",
                        ": AdBannerListener.onReceiveAd" + adNetworkInfo
                    )
                    // Rectangle slots get a rectangle info object and other slots get a banner
                    // info object, both carrying the frame id.
                    notifyLoadSuccess(
                        if (isRectangle) AdfurikunRectangleAdInfo(
                            this@BannerWorker_Belvevo,
                            adNetworkKey,
                            frameId
                        ) else AdfurikunBannerAdInfo(this@BannerWorker_Belvevo, adNetworkKey, frameId)
                    )
                    adReceived = true
                }

                override fun onTapAd(ad: AdBanner?) {
                    super.onTapAd(ad)

                    LogUtil.detail(
                        "adfurikun",
                        ": AdBannerListener.onTapAd" + adNetworkInfo
                    )
                }

                override fun onFailure(ad: AdBanner?, e: Exception?) {
                    super.onFailure(ad, e)

                    LogUtil.detail(
                        "adfurikun",
                        ": AdBannerListener.onFailure" + adNetworkInfo
                    )
                    // Every failure is reported as "no fill" with code 0, whatever exception is
                    // passed in.
                    sendLoadFail(
                        adNetworkKey,
                        0,
                        "no fill"
                    )
                    notifyLoadFail(AdNetworkError(adNetworkKey, null, "no fill"))
                }

                override fun onBackApplication(ad: AdBanner?) {
                    super.onBackApplication(ad)

                    LogUtil.detail(
                        "adfurikun",
                        ": AdBannerListener.onBackApplication" + adNetworkInfo
                    )
                    // Returning to the app is the only callback here that is reported as a click;
                    // onTapAd only logs.
                    notifyClick()
                }
            }
        }
        adBanner = AdBanner(activity, frameId, bannerListener)
        frameLayout = FrameLayout(activity)
        frameLayout!!.addView(adBanner)
    }

    override fun isCheckParams(paramsBundle: Bundle?): Boolean {
        return try {
            if (paramsBundle != null) {
                // Only frame_id is checked, and any exception while reading the bundle counts as
                // invalid.
                isAdNetworkParamsValid(paramsBundle.getString("frame_id"))
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun isPrepared(): Boolean {
        val result = adBanner != null && adReceived
        LogUtil.debug("adfurikun", "" + adNetworkInfo + ": try isPrepared: " + result)
        return result
    }

    public override fun play() {
        if (adBanner == null) {
            notifyMovieFailed(
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
            )
            return
        }
        // isPlayed keeps repeated play calls from creating a second viewability checker.
        if (!isPlayed) {
            isPlayed = true
            createViewableChecker()
        }
    }

    override fun preload() {
        // While mIsLoading is set the call is skipped, so overlapping loads are not started.
        if (mIsLoading) {
            LogUtil.debug(
                "adfurikun",
                ": preload - already loading... skip" + adNetworkInfo
            )
            return
        }

        // super.preload runs only when a banner exists, so nothing is marked as loading if
        // initWorker did not build one.
        if (adBanner != null) {
            super.preload()
            adBanner!!.load()
        }
    }

    companion object
}
