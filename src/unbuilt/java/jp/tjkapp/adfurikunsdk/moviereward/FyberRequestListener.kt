/*
 * Handles the result of a Fyber ad-spot request for BannerWorker_Fyber. A failure is reported with
 * the error code's name. A success builds ad info, then binds the spot's view controller into a
 * new FrameLayout on the worker and attaches a FyberAdViewEventsListener. Load success is sent
 * only once that binding has happened.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal class FyberRequestListener(val worker: BannerWorker_Fyber) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
        // Unable to receive ad for this spot 
        LogUtil.debug("adfurikun", "${worker.logTag}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.requestedSpotId}, errorCode: ${errorCode?.name}")
        // The failure goes out both through sendLoadFail with code 0 and through notifyLoadFail;
        // when errorCode is null, both carry a null message.
        worker.sendLoadFail(worker.adNetworkKey, 0, errorCode?.name)

        val adNetworkError = AdNetworkError(
                worker.adNetworkKey,
                null,
                errorCode?.name
        )
        worker.notifyLoadFail(adNetworkError)
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        LogUtil.debug("adfurikun", "${worker.logTag}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.requestedSpotId}")

        // isBanner picks the banner info; any other case is treated as a rectangle.
        val adInfo = if (worker.isBanner()) {
            AdfurikunBannerAdInfo(worker, worker.adNetworkKey, adSpot?.requestedSpotId)
        } else {
            AdfurikunRectangleAdInfo(worker, worker.adNetworkKey, adSpot?.requestedSpotId)
        }
        // Every success here is tagged as image media.
        adInfo.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Image.name

        // Success is sent only after the container is built and bound. Without a current activity
        // or a view controller, there is no container and the load is reported as failed.
        var isBound = false

        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            val controller = worker.adSpot?.selectedUnitController
            // Only an ad-view unit controller can be bound; any other controller type or a null
            // one leaves isBound false.
            if (controller is InneractiveAdViewUnitController) {
                controller?.apply {
                    val eventsListener = FyberAdViewEventsListener(worker)
                    // Events are hooked up before binding so that clicks on the bound view reach
                    // the worker.
                    setEventsListener(eventsListener)
                    // Each successful request replaces any previous container on the worker.
                    worker.adContainer = FrameLayout(activity)
                    // Shows a banner ad 
                    bindView(worker.adContainer)
                    isBound = true
                }
            }
        }
        if (isBound) {
            worker.notifyLoadSuccess(adInfo)
        } else {
            // This failure carries no message, unlike the request-failure path, which passes the
            // error code's name.
            worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey, null, null))
        }
    }
}
