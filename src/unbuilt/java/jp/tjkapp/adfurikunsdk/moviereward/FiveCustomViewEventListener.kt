/*
 * Relays playback events from the Five ad view to the worker. Impressions create the worker's
 * viewability checker, and clicks and view errors are forwarded as click and load-failure
 * notifications. The remaining callbacks only log. Start and view-through are reported only while
 * worker.isReplay is false, and the replay callback sets it to true, so a replay does not report
 * start or completion again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdViewEventListener

internal class FiveCustomViewEventListener(private val worker: LightAdWorker_FiveCustom) : FiveAdViewEventListener {

    override fun onFiveAdResume(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdResume")
    }

    override fun onFiveAdImpression(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdImpression")

        // The checker is created only once the ad reports an impression. The worker's pause and
        // resume then stop and restart it.
        worker.createViewableChecker()
    }

    override fun onFiveAdStall(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdStall")
    }

    override fun onFiveAdStart(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdStart: slotId:${fiveAd.slotId}")
        if (!worker.isReplay) {
            worker.notifyStart()
        }
    }

    override fun onFiveAdRecover(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdRecover")
    }

    // 再生完了
    override fun onFiveAdViewThrough(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdViewThrough")
        if (!worker.isReplay) {
            worker.notifyFinish(true)
        }
    }

    override fun onFiveAdClose(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdClose")
    }

    override fun onFiveAdReplay(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdReplay")
        worker.isReplay = true
    }

    override fun onFiveAdPause(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdPause")
    }

    override fun onFiveAdClick(fiveAd: FiveAdInterface) {
        LogUtil.debug("adfurikun", "${worker.TAG}: FiveAdViewEventListener.onFiveAdClick")
        worker.notifyClick()
    }

    override fun onFiveAdViewError(fiveAd: FiveAdInterface, errorCode: FiveAdErrorCode) {
        LogUtil.debug(
            "adfurikun",
            "${worker.TAG}: FiveAdViewEventListener.onFiveAdViewError slotId:${fiveAd.slotId}, errorCode:${errorCode.a}"
        )
        // View errors are reported through the load-failure path with the SDK's error value, which
        // is the same route a load error takes.
        worker.notifyLoadFail(AdNetworkError(worker.getAdNetworkKey(), errorCode.a))
    }
}
