/*
 * Passes IronSource demand-only rewarded-video callbacks on to one AdNetworkWorker_IronSource. As
 * in the interstitial listener, each callback acts only when the worker's instanceId is non-blank
 * and matches the callback's, so other instances are ignored. Load failure, opening, show failure
 * and closing drive the worker's load-fail, start, failed-playing and finish calls. Load success,
 * reward and click are only logged, so readiness for this format is seen through the worker's
 * isPrepared asking the SDK.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

class AdNetworkWorker_IronSourceRewardListener(adfurikunIsd: AdNetworkWorker_IronSource) : ISDemandOnlyRewardedVideoListener {
    private val worker = adfurikunIsd

    /**
     * Only logged; this listener makes no worker call when the reward is granted.
     */
    override fun onRewardedVideoAdRewarded(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdRewarded instanceId: ${instanceId}")
        }
    }

    override fun onRewardedVideoAdOpened(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdOpened instanceId: ${instanceId}")
            worker.notifyStartPlaying()
        }
    }

    /**
     * Unlike the interstitial ready callback, no notifyPrepareSuccess is called here.
     */
    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadSuccess instanceId: ${instanceId}")
        }
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadFailed instanceId: ${instanceId}, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
            // A null error becomes code 0 and an empty message, both in the sent report and in the
            // AdNetworkError passed to notifyLoadFail.
            worker.sendLoadFail(worker.adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: "", true)
            worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: ""))
        }
    }

    override fun onRewardedVideoAdClosed(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClosed instanceId: ${instanceId}")
            // Same order as the interstitial close: finish playing, notify the close, then
            // finishPlay.
            worker.notifyFinishPlaying()
            worker.notifyAdClose()
            worker.finishPlay()
        }
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdShowFailed instanceId: ${instanceId}, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
            // A null error gives code 0 and an empty message to notifyFailedPlaying.
            worker.notifyFailedPlaying(error?.errorCode ?: 0, error?.errorMessage ?: "")
        }
    }

    /**
     * Clicks are logged only and change no worker state.
     */
    override fun onRewardedVideoAdClicked(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClicked instanceId: ${instanceId}")
        }
    }
}
