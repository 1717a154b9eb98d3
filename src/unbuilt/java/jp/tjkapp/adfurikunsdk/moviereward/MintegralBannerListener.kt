/*
 * Turns the Mintegral banner SDK's callbacks into calls on the owning BannerWorker_Mintegral,
 * which holds all resulting state. A successful load builds an ad-info object and reports it, a
 * failed load is reported as an error, and a click is passed on. The other callbacks only write a
 * debug log.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBridgeIds

internal class MintegralBannerListener(private val worker: BannerWorker_Mintegral) : BannerAdListener {

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onLoadSuccessed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
        // When ids is null, the whole success path is skipped, so neither notifyLoadSuccess nor
        // the adInfo assignment happens.
        ids?.let {
            // The worker's rectangle flag chooses the ad-info type. Both types get the same
            // worker, network key and placement id.
            if (worker.isRectangle()) {
                AdfurikunRectangleAdInfo(worker, worker.adNetworkKey, it.placementId)
            } else {
                AdfurikunBannerAdInfo(worker, worker.adNetworkKey, it.placementId)
            }.also { adInfo ->
                worker.notifyLoadSuccess(adInfo)
                // adInfo is stored only after notifyLoadSuccess returns, so that call still sees
                // the previous value.
                worker.adInfo = adInfo
            }
        }
    }

    override fun onLoadFailed(ids: MBridgeIds?, errorMsg: String?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onLoadFailed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $errorMsg")
        // A failure is reported twice, once through sendLoadFail and once through notifyLoadFail.
        // Both use the same key and the same errorMsg, which may be null.
        worker.sendLoadFail(worker.adNetworkKey, errorMessage = errorMsg)
        worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey, errorMessage = errorMsg))
    }

    override fun onLogImpression(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onLogImpression placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun onClick(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onClick placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
        worker.notifyClick()

    }

    override fun onLeaveApp(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onLeaveApp placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun showFullScreen(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.showFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun closeFullScreen(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.closeFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun onCloseBanner(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: BannerAdListener.onCloseBanner placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }
}
