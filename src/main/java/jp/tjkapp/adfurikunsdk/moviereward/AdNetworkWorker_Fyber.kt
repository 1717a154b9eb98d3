/*
 * Connects Fyber's Inneractive fullscreen video to the worker lifecycle. initWorker checks app_id
 * and placement_id and starts the SDK with a FyberInitListener bound to this worker. Each preload
 * builds a new spot, with a unit controller that holds a new video content controller, and
 * requests an ad for the stored placement. A request listener reports success or failure. play
 * takes the spot's selected fullscreen unit controller, attaches event, reward and content
 * listeners (each created once), and shows it in the current activity. When the ad is dismissed,
 * refresh destroys the spot and clears the listeners, so the next preload starts from scratch.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.VideoContentListener

// アドネットワーク毎及び種別毎(動画・インタースティシャル)に用意する
class AdNetworkWorker_Fyber(private val adNetworkKey: String) : AdNetworkWorker() {
    /**
     * Empty until initWorker succeeds; every ad request made in preload is built from it.
     */
    private var placementId: String = ""

    /**
     * Replaced by a new spot on each preload that gets past the mIsLoading check, and destroyed
     * and nulled by refresh and destroy.
     */
    private var spot: InneractiveAdSpot? = null

    // request
    private var requestListener: InneractiveAdSpot.RequestListener? = null

    // unitController
    private var eventsListener: InneractiveFullscreenAdEventsListener? = null
    /**
     * Created on first play of a reward ad, and kept until refresh or destroy clears it.
     */
    private var rewardedListener: InneractiveFullscreenRewardedListener? =
        null

    // unitController:contentController
    private var videoContentController: InneractiveFullscreenVideoContentController? = null
    /**
     * Created once and then reused for each play until refresh or destroy clears it; it is
     * attached to whichever content controller is current.
     */
    private var videoContentListener: VideoContentListener? = null

    override fun getAdNetworkKey(): String = this.adNetworkKey

    override fun getAdNetworkName() = "Fyber"


    // 設定取得
    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: fyber init")

        AdfurikunSdk.getAppContext()?.let { context ->
            val appId = params?.getString("app_id")
            // This local shadows the field, and the field is assigned only once both values pass
            // the check below.
            val placementId = params?.getString("placement_id")

            // Both values are required: a blank app_id with a valid placement_id still fails init
            // and leaves placementId empty.
            if (appId.isNullOrBlank() || placementId.isNullOrBlank()) {
                // ネットワークkeyが不正の場合
                val message = "${logPrefix()}: init is failed. app_id or spot_id is empty"
                LogUtil.debug("adfurikun", message)

                // エラー時の処理
                notifyInitFail(message)
            } else {
                this.placementId = placementId
                AdNetworkSetting.setFyber()
                // The init result arrives through FyberInitListener, which holds this worker; the
                // version is read right after the call returns, without waiting for that result.
                InneractiveAdManager.initialize(context, appId, FyberInitListener(this))
                mSdkVersion = InneractiveAdManager.getVersion()
            }
        }
    }

    override fun isCheckParams(bundle: Bundle?) = AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.FYBER)

    override fun isProvideTestMode() = false

    override fun isPrepared(): Boolean {
        // Gives false whenever no spot exists, for example before the first preload or after
        // refresh has run on dismissal.
        val result = spot?.isReady ?: false

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $result")

        return result
    }

    // 再生準備
    override fun preload() {
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
        } else {
            // Spot作成
            spot = InneractiveAdSpotManager.get().createSpot()

            // UnitController作成
            val unitController = InneractiveFullscreenUnitController()

            // 新しくContentControllerを作成して追加
            videoContentController = InneractiveFullscreenVideoContentController()
            // The new content controller is also kept in the field so that play can attach its
            // listener to the same controller the spot will use.
            unitController.addContentController(videoContentController)

            // The spot was just created, so this block always runs unless createSpot returns null;
            // then only the controllers are replaced.
            spot?.let { spot ->
                // 動画ロード
                super.preload()

                // UnitControllerをアドシュンに追加
                spot.addUnitController(unitController)

                // If init failed, placementId is still empty and the request is built with an
                // empty placement.
                val adRequest = InneractiveAdRequest(placementId)

                // リクエストリスナー設定
                if (requestListener == null) {
                    // The listener is built once and reused across preloads until refresh or
                    // destroy clears it; each new spot still needs it set below.
                    requestListener = object : InneractiveAdSpot.RequestListener {
                        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                            LogUtil.detail(
                                "adfurikun",
                                "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.requestedSpotId}"
                            )
                            notifyPrepareSuccess()
                        }

                        override fun onInneractiveFailedAdRequest(
                            adSpot: InneractiveAdSpot?,
                            errorCode: InneractiveErrorCode?
                        ) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.requestedSpotId}, errorCode: ${errorCode?.name}"
                            )
                            // When the SDK passes no error code, the reason sent and stored is
                            // null.
                            sendLoadFail(getAdNetworkKey(), 0, errorCode?.name, true)
                            val adNetworkError = AdNetworkError(getAdNetworkKey(), null, errorCode?.name)
                            notifyLoadFail(adNetworkError)
                        }
                    }
                }
                // Each new spot needs the listener set again, even when the listener object is
                // reused.
                spot.setRequestListener(requestListener)

                spot.requestAd(adRequest)
            }
        }
    }

    // 再生
    override fun play() {
        super.play()
        // Without a current activity only the base play runs: nothing is shown and mIsPlaying
        // stays unchanged.
        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            val spot = spot
            // アドシュンのUnitControllerを取得
            val unitController = spot?.selectedUnitController as? InneractiveFullscreenUnitController
            if (unitController != null) {
                // 広告イベントのリスナーを設定
                if (eventsListener == null) {
                    eventsListener = object : InneractiveFullscreenAdEventsListener {
                        override fun onAdEnteredErrorState(
                            adSpot: InneractiveAdSpot?,
                            errorDisplay: InneractiveUnitController.AdDisplayError?
                        ) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.requestedSpotId}, message: ${errorDisplay?.message}"
                            )
                        }

                        override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdDismissed adSpotId: ${adSpot?.requestedSpotId}"
                            )

                            // The order is close notification, then finishPlaying, then refresh;
                            // refresh destroys the spot, so isPrepared stays false until the next
                            // preload.
                            notifyAdClose()
                            finishPlay()
                            refresh()
                        }

                        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.requestedSpotId}"
                            )
                        }

                        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.requestedSpotId}"
                            )
                        }

                        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                            LogUtil.detail(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdClicked adSpotId: ${adSpot?.requestedSpotId}"
                            )
                        }

                        override fun onAdImpression(adSpot: InneractiveAdSpot?) {
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdImpression adSpotId: ${adSpot?.requestedSpotId}"
                            )
                            // Playback start is reported on impression, not when show is called.
                            notifyStartPlaying()
                        }
                    }
                }

                // The events listener is set on the unit controller for each play, because each
                // preload builds a new controller.
                unitController.setEventsListener(eventsListener)

                // リワードのリスナー設定
                if (isRewardAd()) {
                    // Reward handling is attached only for reward ads; interstitial plays never
                    // set this listener.
                    if (rewardedListener == null) {
                        rewardedListener = InneractiveFullscreenRewardedListener { adSpot ->
                            LogUtil.debug(
                                "adfurikun",
                                "${logPrefix()}: InneractiveFullscreenRewardedListener.onAdRewarded adSpotId: ${adSpot?.requestedSpotId}"
                            )
                        }
                    }
                    unitController.setRewardedListener(rewardedListener)
                }

                // ContentControllerのリスナー設定
                videoContentController?.apply {
                    if (videoContentListener == null) {
                        videoContentListener = object : VideoContentListener {
                            override fun onPlayerError() {
                                LogUtil.debug(
                                    "adfurikun",
                                    "${logPrefix()}: VideoContentListener.onPlayerError"
                                )
                                // A player error reports failed playback but does not call
                                // finishPlaying here.
                                notifyFailedPlaying()
                            }

                            override fun onProgress(totalDurationInMsec: Int, positionInMsec: Int) {
                            }

                            override fun onCompleted() {
                                LogUtil.debug(
                                    "adfurikun",
                                    "${logPrefix()}: VideoContentListener.onCompleted"
                                )
                                notifyFinishPlaying()
                            }
                        }
                    }
                    // Within apply, this sets the listener on the current videoContentController,
                    // which is the one added to the spot's unit controller in preload.
                    setEventsListener(videoContentListener)
                }


                // 動画再生
                unitController.show(activity)
                // mIsPlaying is set after show has been called, not before.
                mIsPlaying = true
            }
        }
    }

    // 広告終了後にSpotとリスナーを破棄する
    private fun refresh() {
        // The content controller is destroyed before the spot it belongs to, and then all
        // listeners are cleared so the next preload and play create fresh ones.
        videoContentController?.destroy()
        videoContentController = null

        spot?.destroy()
        spot = null

        requestListener = null
        eventsListener = null
        videoContentListener = null
        rewardedListener = null
    }

    // 解放
    override fun destroy() {
        // After the base destroy, this does the same teardown as refresh.
        super.destroy()
        videoContentController?.destroy()
        videoContentController = null

        spot?.destroy()
        spot = null

        requestListener = null
        eventsListener = null
        videoContentListener = null
        rewardedListener = null
    }

    companion object {
        const val defaultValue = 0
    }
}
