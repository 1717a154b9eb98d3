/*
 * Wraps the Fyber (Inneractive) SDK as a banner or rectangle ad worker. initWorker checks app_id
 * and placement_id, starts the SDK and creates one ad spot with an ad-view unit controller;
 * preload depends on that spot and does nothing until it exists. preload sends a request for the
 * stored placement, and a successful response reports load info, attaches an events listener that
 * forwards clicks, and creates the FrameLayout that the controller binds to. play works only once
 * that view exists, and destroy releases the spot and drops the view and listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class BannerWorker_Fyber(override val adNetworkKey: String) : BannerWorker() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val adNetworkName: String
        get() = "Fyber"

    /**
     * Created by initWorker; while it is null, preload returns early and isPrepared reports false.
     */
    private var spot: InneractiveAdSpot? = null
    /**
     * Built on the first preload and kept, so every later requestAd on the spot is given the same
     * listener object.
     */
    private var requestListener: InneractiveAdSpot.RequestListener? = null
    /**
     * Set only in the success callback, and only when a current activity exists; play reports a
     * failure while this is null.
     */
    private var adView: FrameLayout? = null
    /**
     * Empty until initWorker copies the validated placement_id here for later InneractiveAdRequest
     * objects.
     */
    private var placementId = ""

    override fun getNativeAdView(): View? = adView

    public override fun destroy() {
        super.destroy()
        // The base class is destroyed first, then the Fyber spot, and then the view and request
        // listener references are dropped.
        spot?.destroy()
        adView = null
        requestListener = null
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", logTag() + ": fyber init")
        // With no application context, init stops without notifying a failure; spot stays null, so
        // every later preload is a no-op.
        val context = AdfurikunSdk.getAppContext() ?: return
        val appId = params?.getString("app_id")
        val placementId = params?.getString("placement_id")
        // If either value is null or blank, init fails. For example, app_id "abc" with
        // placement_id " " takes this branch and no spot is created.
        if (appId.isNullOrBlank() || placementId.isNullOrBlank()) {
            "${logTag()}: init is failed. app_id or placement_id is empty".also {
                LogUtil.debug("adfurikun", it)
                notifyInitFail(it)
            }
            return
        }
        this.placementId = placementId

        AdNetworkSetting.setFyber()

        // The SDK reports its initialization result to an InitializationListener that wraps this
        // worker.
        InneractiveAdManager.initialize(context, appId, InitializationListener(this))

        // The spot needs an ad-view unit controller; the success callback later casts
        // selectedUnitController back to this type to bind the view.
        spot = InneractiveAdSpotManager.get().createSpot()
        val controller = InneractiveAdViewUnitController()
        spot?.addUnitController(controller)

        val vestionName = InneractiveAdManager.getVersion()
        mSdkVersion = vestionName
    }

    override fun isCheckParams(bundle: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.FYBER)
    }

    override fun isPrepared(): Boolean {
        // A missing spot counts as not prepared, and otherwise the spot's own isReady value
        // decides.
        val prepared = spot?.isReady ?: false
        LogUtil.debug("adfurikun", "${logTag()}: try isPrepared: $prepared")
        return prepared
    }

    // Fyberではテストモードがない
    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun play() {
        // A play before a successful load with an activity reports PLAYER_ITEM_PLAY_FAILURE and
        // starts nothing.
        adView ?: run {
            notifyMovieFailed(
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
            )
            return
        }

        // The flag makes repeated play calls create the viewable checker only once.
        if (!viewableCheckerStarted) {
            viewableCheckerStarted = true
            createViewableChecker()
        }
    }

    override fun preload() {

        // Returns before super.preload when initWorker did not create a spot.
        spot ?: return

        super.preload()

        val request = InneractiveAdRequest(placementId)
        if (requestListener == null) {
            requestListener = object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveSuccessfulAdRequest(p0: InneractiveAdSpot?) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${p0?.requestedSpotId}"
                    )
                    // isBannerAd picks the info type; any other format is reported as a rectangle,
                    // and both carry the spot id the SDK reports.
                    val adInfo = if (isBannerAd()) {
                        AdfurikunBannerAdInfo(
                            this@BannerWorker_Fyber,
                            adNetworkKey,
                            p0?.requestedSpotId
                        )
                    } else {
                        AdfurikunRectangleAdInfo(
                            this@BannerWorker_Fyber,
                            adNetworkKey,
                            p0?.requestedSpotId
                        )
                    }
                    adInfo.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Image.name

                    // Success is notified only once the view is made; with no activity or no
                    // ad-view controller the load is reported as failed.
                    val activity = AdfurikunSdk.getCurrentActivity()
                    val controller = spot?.selectedUnitController as? InneractiveAdViewUnitController
                    if (activity == null || controller == null) {
                        notifyLoadFail(AdNetworkError(adNetworkKey))
                        return
                    }
                    controller.run {
                        val listener = object : InneractiveAdViewEventsListener {
                            override fun onAdCollapsed(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdCollapsed adSpotId: ${p0?.requestedSpotId}")
                            }

                            override fun onAdExpanded(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdExpanded adSpotId: ${p0?.requestedSpotId}")
                            }

                            override fun onAdResized(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdResized adSpotId: ${p0?.requestedSpotId}")
                            }

                            override fun onAdEnteredErrorState(
                                p0: InneractiveAdSpot?,
                                p1: InneractiveUnitController.AdDisplayError?
                            ) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdEnteredErrorState adSpotId: ${p0?.requestedSpotId}, message: ${p1?.message}")
                            }

                            override fun onAdWillOpenExternalApp(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdWillOpenExternalApp adSpotId: ${p0?.requestedSpotId}")
                            }

                            override fun onAdWillCloseInternalBrowser(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdWillCloseInternalBrowser adSpotId: ${p0?.requestedSpotId}")
                            }

                            // Of all the view events, only a click reaches the worker's callbacks;
                            // the others are only logged.
                            override fun onAdClicked(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdClicked adSpotId: ${p0?.requestedSpotId}")
                                notifyClick()
                            }

                            override fun onAdImpression(p0: InneractiveAdSpot?) {
                                LogUtil.debug("adfurikun", "${logTag()}: InneractiveAdViewEventsListener.onAdImpression adSpotId: ${p0?.requestedSpotId}")
                            }

                        }
                        setEventsListener(listener)

                        // Every successful request makes a new container that replaces any earlier
                        // adView, and then binds the controller to it.
                        adView = FrameLayout(activity)
                        bindView(adView)
                    }
                    notifyLoadSuccess(adInfo)
                }

                override fun onInneractiveFailedAdRequest(
                    p0: InneractiveAdSpot?,
                    p1: InneractiveErrorCode?
                ) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${p0?.requestedSpotId}, errorCode: ${p1?.name}"
                    )
                    // The failure is both sent and notified, using the error code's name as the
                    // message; a null code gives a null message.
                    sendLoadFail(adNetworkKey, errorMessage = p1?.name)
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = p1?.name))
                }

            }
        }

        // The listener is attached again before every requestAd, so the request uses this worker's
        // callbacks.
        spot?.run {
            setRequestListener(requestListener)
            requestAd(request)
        }

    }

}
