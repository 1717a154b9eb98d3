/*
 * Receives Vungle play events for a banner fetched by BannerWorker_Vungle and turns only clicks
 * into a worker notification. Leaving the app and creative ids are logged, while start, end,
 * reward, view and error events are ignored.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

internal class BannerWorker_Vungle_PlayAdListener(private val bannerWorker: BannerWorker_Vungle) : PlayAdCallback {

    override fun onAdEnd(placementId: String?, completed: Boolean, isCTAClicked: Boolean) {}

    override fun onAdEnd(placementId: String?) {}

    override fun onAdStart(placementId: String?) {}

    override fun onAdRewarded(placementId: String?) {}

    override fun onAdViewed(placementId: String?) {}

    override fun onAdClick(placementId: String?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: PlayAdCallback.onAdClick")
        // This is the only path by which a click on a Vungle banner reaches the worker.
        bannerWorker.notifyClick()
    }

    override fun onAdLeftApplication(placementId: String?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: PlayAdCallback.onAdLeftApplication")
    }

    override fun onError(placementId: String?, exception: VungleException?) {}

    override fun creativeId(creativeId: String?) {
        LogUtil.debug("adfurikun", "${bannerWorker.tag()}: PlayAdCallback.creativeId, creativeId:$creativeId")
    }

}
