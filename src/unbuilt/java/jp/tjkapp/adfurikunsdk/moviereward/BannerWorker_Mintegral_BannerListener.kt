/*
 * Forwards Mintegral banner events to its BannerWorker_Mintegral. A successful load becomes an
 * ad-info object that is announced and stored on the worker, a failed load is both sent and
 * notified, and a click is notified. The remaining callbacks only log the placement and unit ids,
 * and the class keeps no state beyond the worker reference.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBridgeIds

internal class BannerWorker_Mintegral_BannerListener(private val bannerWorker: BannerWorker_Mintegral) : BannerAdListener {

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onLoadSuccessed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")

        // When the SDK passes null ids nothing is created or notified, so the worker stays
        // unprepared and that load reports neither success nor failure.
        ids?.let { mBridgeIds ->
            val nativeAdInfo = if (bannerWorker.isRectangle) {
                AdfurikunRectangleAdInfo(bannerWorker, bannerWorker.adNetworkKey, mBridgeIds.placementId)
            } else {
                AdfurikunBannerAdInfo(bannerWorker, bannerWorker.adNetworkKey, mBridgeIds.placementId)
            }
            // notifyLoadSuccess runs before nativeAdInfo is stored, so any isPrepared call made
            // during that notification still sees the earlier value.
            bannerWorker.notifyLoadSuccess(nativeAdInfo)
            bannerWorker.nativeAdInfo = nativeAdInfo
        }
    }

    override fun onLoadFailed(ids: MBridgeIds?, message: String?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onLoadFailed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message")
        // The failure goes out twice: sendLoadFail with code 0, because this callback supplies no
        // error code, and notifyLoadFail with a null second argument and the SDK message.
        bannerWorker.sendLoadFail(bannerWorker.adNetworkKey, 0, message)
        bannerWorker.notifyLoadFail(AdNetworkError(bannerWorker.adNetworkKey, null, message))
    }

    override fun onLogImpression(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onLogImpression placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun onClick(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onClick placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
        bannerWorker.notifyClick()
    }

    override fun onLeaveApp(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onLeaveApp placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun showFullScreen(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.showFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun closeFullScreen(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.closeFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }

    override fun onCloseBanner(ids: MBridgeIds?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: BannerAdListener.onCloseBanner placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
    }
}
