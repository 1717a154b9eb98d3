/*
 * Adapts the Nend NendAdView to the SDK's BannerWorker lifecycle. initWorker validates api_key and
 * adspot_id, builds a view sized for a rectangle or banner slot, and attaches a single information
 * listener. preload clears mIsLoading and calls loadAd, and the listener's onReceiveAd sets the
 * flag back to true. preload, the listener and isPrepared all share that flag, and isPrepared uses
 * it to mark the worker ready. resume and pause are passed on to the view, and play starts the
 * viewability check once.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import net.nend.android.NendAdInformationListener
import net.nend.android.NendAdView

class BannerWorker_Nend(private val adNetworkKey: String) : BannerWorker() {

    private var adView: NendAdView? = null
    private var bannerListener: NendAdInformationListener? = null
    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    /**
     * Only the view reference is dropped; the listener field is kept, so a later initWorker reuses
     * it.
     */
    override fun destroy() {
        super.destroy()
        if (adView != null) {
            adView = null
        }
    }

    override val adNetworkName: String
        get() = "Nend"

    override val nativeAdView: View?
        get() = adView

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init" + adNetworkInfo)
        // Without an application context, init returns without reporting a failure.
        val context = AdfurikunSdk.getAppContext() ?: return

        // parameter取得
        val nendApiKey = adNetworkParams?.getString("api_key")
        val nendSpotId = adNetworkParams?.getString("adspot_id")
        // Null and blank values are treated alike, and both keys are required. Integer.valueOf
        // below throws on a non-numeric spot id; isCheckParams rejects such values by requiring
        // toIntOrNull to succeed.
        if (nendApiKey == null || nendApiKey.isBlank() || nendSpotId == null || nendSpotId.isBlank()) {
            LogUtil.debug("adfurikun", ": init is failed. api_key or spot_id is empty" + adNetworkInfo)
            notifyInitFail(": init is failed. api_key or spot_id is empty" + adNetworkInfo)
            return
        }

        // NendAdViewのインスタンスを生成します。
        adView = NendAdView(
            context,
            Integer.valueOf(nendSpotId),
            nendApiKey
        )
        // Rectangle slots are laid out at 300x250 dp and banners at 320x50 dp, each converted to
        // pixels by Util.convertDpToPx for this context.
        adView!!.setLayoutParams(
            ViewGroup.LayoutParams(
                Util.convertDpToPx(context, if (isRectangle) 300 else 320),
                Util.convertDpToPx(context, if (isRectangle) 250 else 50)
            )
        )

        // The listener is built once per worker and reused across initWorker calls.
        if (bannerListener == null) {
            bannerListener = object : NendAdInformationListener {
                override fun onReceiveAd(nendAdView: NendAdView) {
                    LogUtil.debug("adfurikun", ": NendAdInformationListener.onReceiveAd" + adNetworkInfo)
                    // Banner slots get a banner info object and other slots a rectangle info
                    // object, each with an empty id; the media type is set to Image before
                    // notifying.
                    val adInfo: AdfurikunNativeAdInfo =
                        if (isBanner) AdfurikunBannerAdInfo(
                            this@BannerWorker_Nend,
                            adNetworkKey,
                            ""
                        ) else AdfurikunRectangleAdInfo(
                            this@BannerWorker_Nend,
                            adNetworkKey,
                            ""
                        )
                    adInfo.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Image.name
                    notifyLoadSuccess(adInfo)
                    // Setting mIsLoading after the success notification is what lets isPrepared
                    // report true.
                    mIsLoading = true
                }

                override fun onFailedToReceiveAd(nendAdView: NendAdView) {
                    // The message from the view's nendError is used both in the load-fail report
                    // and in the notified error.
                    val nendError = nendAdView.nendError

                    // 広告受信失敗
                    sendLoadFail(
                        adNetworkKey,
                        0,
                        nendError.message
                    )
                    notifyLoadFail(AdNetworkError(adNetworkKey, null, nendError.message))
                    LogUtil.debug(
                        "adfurikun",
                        "" + adNetworkInfo + ": NendAdInformationListener.onFailedToReceiveAd errorMessage=" + nendError.message
                    )
                }

                override fun onInformationButtonClick(nendAdView: NendAdView) {
                    LogUtil.debug(
                        "adfurikun",
                        ": NendAdInformationListener.onInformationButtonClick" + adNetworkInfo
                    )
                }

                // onClick is the only callback here that notifies a click; the information button
                // and dismiss callbacks only log.
                override fun onClick(nendAdView: NendAdView) {

                    // クリック
                    LogUtil.debug("adfurikun", ": NendAdInformationListener.onClick" + adNetworkInfo)
                    notifyClick()
                }

                override fun onDismissScreen(nendAdView: NendAdView) {
                    LogUtil.debug(
                        "adfurikun",
                        ": NendAdInformationListener.onDismissScreen" + adNetworkInfo
                    )
                }
            }
        }
        // The listener is attached after the view is sized and before any preload triggers loadAd.
        adView!!.setListener(bannerListener)
    }

    override fun isCheckParams(paramsBundle: Bundle?): Boolean {
        return try {
            if (paramsBundle != null) {
                var result = isAdNetworkParamsValid(paramsBundle.getString("api_key"))
                if (result) {
                    // adspot_id must parse as an Int. For example, "123" passes, while "abc" or a
                    // missing key fails.
                    result =
                        paramsBundle.getString("adspot_id")?.toIntOrNull() != null
                }
                result
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun isPrepared(): Boolean {
        // Because onReceiveAd sets mIsLoading, a true value here means an ad has been received.
        val result = adView != null && mIsLoading
        LogUtil.debug("adfurikun", "" + adNetworkInfo + ": try isPrepared: " + result)
        return result
    }

    override fun preload() {
        // Loading requires a current activity even though the view was built with the app context;
        // without one the call does nothing.
        if (AdfurikunSdk.getCurrentActivity() != null) {
            super.preload()
            // Clearing the flag before loadAd keeps isPrepared false until this load's onReceiveAd
            // fires.
            mIsLoading = false
            adView?.loadAd();
        }
    }

    override fun resume() {
        super.resume()
        // The call is passed on only when the view exists, and pause does the same.
        adView?.resume();
        LogUtil.detail("adfurikun", ": resume" + adNetworkInfo)
    }

    override fun pause() {
        super.pause()
        adView?.pause();
        LogUtil.detail("adfurikun", ": pause" + adNetworkInfo)
    }

    public override fun play() {
        if (adView == null) {
            notifyMovieFailed(
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
            )
            return
        }
        // isPlayed makes the viewability check start only on the first play that finds a view.
        if (!isPlayed) {
            isPlayed = true
            createViewableChecker()
        }
    }

    companion object
}
