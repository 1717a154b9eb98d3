/*
 * Maps Pangle show callbacks onto the worker. Shown calls notifyPlaySuccess, a show failure passes
 * its error code and message to notifyPlayFail, dismissal ends the play, and clicks are only
 * logged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback

class AppOpenAdWorker_PanglePlayListener(private val worker: AppOpenAdWorker_Pangle): PAGAppOpenAdInteractionCallback() {
    override fun onAdShowed() {
        LogUtil.debug("adfurikun", ": PAGAppOpenAdInteractionCallback.onAdShowed${worker.logPrefix()}")
        worker.notifyPlaySuccess()
    }

    override fun onAdShowFailed(error: PAGErrorModel) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: PAGAppOpenAdInteractionCallback.onAdShowFailed errorCode: ${error.errorCode}, errorMessage: ${error.errorMessage}")
        worker.notifyPlayFail(error.errorCode, error.errorMessage)
    }

    override fun onAdClicked() {
        LogUtil.debug("adfurikun", ": PAGAppOpenAdInteractionCallback.onAdClicked${worker.logPrefix()}")
    }

    /**
     * Finish is reported before close. Unlike Mintegral's onAdClose, no failure flag is checked
     * here, so dismissal always reports finish.
     */
    override fun onAdDismissed() {
        LogUtil.debug("adfurikun", ": PAGAppOpenAdInteractionCallback.onAdDismissed${worker.logPrefix()}")
        worker.notifyFinishPlaying()
        worker.notifyAdClose()
    }
}
