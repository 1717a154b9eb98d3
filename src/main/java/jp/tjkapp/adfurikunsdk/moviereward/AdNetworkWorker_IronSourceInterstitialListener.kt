/*
 * Passes IronSource demand-only interstitial callbacks on to one AdNetworkWorker_IronSource. Every
 * callback first checks that the worker's instanceId is non-blank and equals the callback's
 * instanceId, so events for other instances, or arriving before initWorker set an id, are ignored.
 * Load results become prepare success or a reported load failure, opening and show failure become
 * playback start or failure, and closing ends playback. Clicks are only logged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

class AdNetworkWorker_IronSourceInterstitialListener(adfurikunIsd: AdNetworkWorker_IronSource) : ISDemandOnlyInterstitialListener {
    private val worker = adfurikunIsd

    override fun onInterstitialAdReady(instanceId: String?) {
        // Ready is the only place the interstitial path calls notifyPrepareSuccess.
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdReady instanceId: ${instanceId}")
            worker.notifyPrepareSuccess()
        }
    }

    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdLoadFailed instanceId: ${instanceId}, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
            // A null error becomes code 0 and an empty message, both in the sent report and in the
            // AdNetworkError passed to notifyLoadFail.
            worker.sendLoadFail(worker.adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: "", true)
            worker.notifyLoadFail(AdNetworkError(worker.adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: ""))
        }
    }

    override fun onInterstitialAdOpened(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdOpened instanceId: ${instanceId}")
            worker.notifyStartPlaying()
        }
    }

    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdShowFailed instanceId: ${instanceId}, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
            // A null error gives code 0 and an empty message here as well.
            worker.notifyFailedPlaying(error?.errorCode ?: 0 , error?.errorMessage ?: "" )
        }
    }

    override fun onInterstitialAdClicked(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClicked instanceId: ${instanceId}")
        }
    }

    override fun onInterstitialAdClosed(instanceId: String?) {
        if (!worker.instanceId.isNullOrBlank() && worker.instanceId == instanceId) {
            LogUtil.debug("adfurikun", "${worker.logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClosed instanceId: ${instanceId}")
            // Playback finish is reported first, then the close, then finishPlay ends the worker's
            // play state.
            worker.notifyFinishPlaying()
            worker.notifyAdClose()
            worker.finishPlay()
        }
    }
}
