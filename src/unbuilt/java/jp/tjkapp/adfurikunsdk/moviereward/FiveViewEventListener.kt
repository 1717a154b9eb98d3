/*
 * Relays the ad SDK's view events to the worker. Start and view-through become movie start and
 * finish notifications only while worker.isReplayed is false. onFiveAdReplay sets that flag to
 * true, and nothing here clears it, so once a replay happens, later starts and finishes are no
 * longer reported. Clicks go to notifyClick, impressions create a viewable checker, and view
 * errors are sent through sendLoadFail. Close, pause, resume, stall and recover only log.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdViewEventListener

internal class FiveViewEventListener(val worker: NativeAdWorker_FiveCustom) :
    FiveAdViewEventListener {
    override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdViewThrough${worker.logPrefix()}"
        )
        // Finish is reported with true here and is skipped after a replay, so a replayed run
        // cannot report a second finish.
        if (!worker.isReplayed) {
            worker.notifyMovieFinish(true)
        }
    }

    override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdStart: slotId:${fiveAdInterface.getSlotId()}"
        )
        // Same replay guard as view-through, so start is not reported again for a replay.
        if (!worker.isReplayed) {
            worker.notifyMovieStart()
        }
    }

    /**
     * View errors reuse sendLoadFail with the error code but, unlike load errors, never call
     * notifyLoadFail, so the worker is not told the load failed.
     */
    override fun onFiveAdViewError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdErrorCode) {
        LogUtil.debug(
            "adfurikun",
            "${worker.logPrefix()}: FiveAdViewEventListener.onFiveAdViewError slotId:${fiveAdInterface.getSlotId()}, errorCode:${errorCode.c}"
        )
        // エラーを送信する
        worker.sendLoadFail(worker.getAdNetworkKey(), errorCode.c)
    }

    /**
     * Closing only logs; no notification reaches the worker.
     */
    override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdClose${worker.logPrefix()}"
        )
    }

    override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdReplay${worker.logPrefix()}"
        )
        // This flag is shared with the worker, and setting it suppresses the start and finish
        // notifications above.
        worker.isReplayed = true
    }

    override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdClick${worker.logPrefix()}"
        )
        worker.notifyClick()
    }

    override fun onFiveAdImpression(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdImpression${worker.logPrefix()}"
        )
        // The viewable checker is created only when the SDK reports an impression, not when the ad
        // loads.
        worker.createViewableChecker()
    }

    override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdPause${worker.logPrefix()}"
        )
    }

    override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdResume${worker.logPrefix()}"
        )
    }

    override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdStall${worker.logPrefix()}"
        )
    }

    override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {
        LogUtil.debug(
            "adfurikun",
            ": FiveAdViewEventListener.onFiveAdRecover${worker.logPrefix()}"
        )
    }

}
