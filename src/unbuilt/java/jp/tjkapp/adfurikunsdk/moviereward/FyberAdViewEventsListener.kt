/*
 * Receives Fyber ad-view events for a bound banner and relays them to the owning
 * BannerWorker_Fyber. Only a click is passed on, through notifyClick. Every other event, including
 * impressions and the error state, is just logged with the worker's logTag and the requested spot
 * id.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveUnitController

/**
 * FyberRequestListener attaches this to the unit controller after a successful request, just
 * before the view is bound.
 */
internal class FyberAdViewEventsListener(val worker: BannerWorker_Fyber) : InneractiveAdViewEventsListener {
    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        // The unit was clicked 
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdClicked adSpotId: ${adSpot?.requestedSpotId}")
        // This is the only event here that reaches the worker; it reports the ad click.
        worker.notifyClick()
    }

    /**
     * Collapse and expand are only logged.
     */
    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdCollapsed adSpotId: ${adSpot?.requestedSpotId}")
    }

    /**
     * No failure notification follows, so an error after a reported load success leaves that
     * success in place.
     */
    override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
        // This unit is in error state 
        // more error information in AdDisplayError
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.requestedSpotId}, message: ${error?.message}")
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdExpanded adSpotId: ${adSpot?.requestedSpotId}")
    }

    /**
     * Impressions are only logged; the worker is not notified here.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdImpression adSpotId: ${adSpot?.requestedSpotId}")
    }

    override fun onAdResized(adSpot: InneractiveAdSpot?) {
        // the ad view has changed its size
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdResized adSpotId: ${adSpot?.requestedSpotId}")
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
        // the internal browser is about to close
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.requestedSpotId}")
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
        // The user is about to leave the app
        LogUtil.debug("adfurikun", "${worker.logTag}: InneractiveAdViewEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.requestedSpotId}")
    }
}
