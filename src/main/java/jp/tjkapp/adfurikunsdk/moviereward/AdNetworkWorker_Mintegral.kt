/*
 * Connects the Mintegral (MBridge) SDK to the AdNetworkWorker base by turning the SDK's load, show
 * and close callbacks into the base class's notify calls. initWorker reads four string params,
 * sets the SDK's COPPA and consent flags, starts the SDK, and creates one handler with its
 * listener. preload, isPrepared and play only act on that handler, so initWorker must run first.
 * If init returns early, both handlers stay null, preload and play do nothing, and isPrepared
 * returns false. The handler fields, plus the base flags mIsLoading and mIsPlaying, are the state
 * these methods share until destroy clears the handlers.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.out.SDKInitStatusListener

/**
 * adNetworkKey is returned by getAdNetworkKey and is also the key sent with every load-failure
 * report.
 */
internal class AdNetworkWorker_Mintegral(private val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Null before initWorker, after an early return from initWorker, in interstitial mode, and
     * after destroy.
     */
    private var rewardVideoHandler: MBRewardVideoHandler? = null
    /**
     * Null before initWorker, after an early return from initWorker, in reward-video mode, and
     * after destroy.
     */
    private var interstitialHandler: MBNewInterstitialHandler? = null

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return NAME
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": mintegral init${logPrefix()}")

        // Without an app context, init ends silently, without reporting a failure.
        val activity = AdfurikunSdk.getAppContext() ?: return
        // A missing params bundle or key becomes an empty string, so it fails the isBlank check
        // below just like a whitespace-only value.
        val appKey = params?.getString(KEY_APP_KEY) ?: ""
        val appId = params?.getString(KEY_APP_ID) ?: ""
        if (appKey.isBlank() || appId.isBlank()) {
            val message = ": init is failed. app_key is empty or app_id is empty${logPrefix()}"
            LogUtil.debug("adfurikun", message)
            notifyInitFail(message)
            return
        }

        // Checked only after the app credentials pass, so the failure message names which pair was
        // rejected.
        val placementId = params?.getString(KEY_PLACEMENT_ID) ?: ""
        val unitId = params?.getString(KEY_UNIT_ID) ?: ""
        if (placementId.isBlank() || unitId.isBlank()) {
            val message = ": init is failed. placement_id is empty or unit_id is empty${logPrefix()}"
            LogUtil.debug("adfurikun", message)
            notifyInitFail(message)
            return
        }

        val mbridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
        // If this map is null, the consent flags and SDK init are skipped, but the code still goes
        // on to create a handler below.
        val configurationMap = mbridgeSDK.getMBConfigurationMap(appId, appKey)
        if (configurationMap != null) {
            // The flag is nullable, and a null value sends nothing to the SDK; only an explicit
            // true or false is passed on.
            val coppa = AdfurikunMovieOptions.isChildDirected()
            coppa?.let {
                mbridgeSDK.setCoppaStatus(activity, it)
            }
            val isEuTraffic = AdfurikunMovieOptions.getHasUserConsent()
            isEuTraffic?.let {
                // Maps the consent boolean to the integer form the SDK takes: true gives 1 and
                // false gives 0.
                mbridgeSDK.setConsentStatus(activity, if (isEuTraffic) 1 else 0)
            }

            // Both init callbacks only log, so the base class is never told whether SDK init
            // worked; readiness shows up only through the load callbacks below.
            mbridgeSDK.init(configurationMap, activity,
                    object : SDKInitStatusListener {
                        override fun onInitFail(ex: String) {
                            LogUtil.debug("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitFail message: $ex")
                        }

                        override fun onInitSuccess() {
                            LogUtil.debug("adfurikun", ": SDKInitStatusListener.onInitSuccess${logPrefix()}")
                        }
                    })
        }

        // Only one of the two handlers is ever created per worker, chosen by isInterstitial(). Every later
        // method branches on isInterstitial() the same way.
        if (isInterstitial()) {
            interstitialHandler = MBNewInterstitialHandler(activity, placementId, unitId).apply {
                setInterstitialVideoListener(object : NewInterstitialListener {
                    override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onResourceLoadSuccess placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        // Prepare success is signaled only here; onLoadCampaignSuccess only logs,
                        // so readiness means the resources have loaded.
                        notifyPrepareSuccess()
                    }

                    override fun onResourceLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onResourceLoadFail placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $errorMsg")
                        // The failure is both reported with code 0 and passed to the base class; a
                        // null message becomes an empty string in both.
                        sendLoadFail(getAdNetworkKey(), 0, errorMsg ?: "", true)
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), null, errorMsg ?: ""))
                    }

                    override fun onShowFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onShowFail placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $errorMsg")
                        notifyFailedPlaying(0, errorMsg ?: "")
                    }

                    override fun onAdShow(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onAdShow placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        notifyStartPlaying()
                    }

                    override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onAdClose placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        // The close is reported before finishPlay runs, so the base class sees the
                        // close while the play is still open.
                        notifyAdClose()
                        finishPlay()
                    }

                    override fun onAdClicked(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onAdClicked placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }

                    override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onVideoComplete placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        // Finish is signaled only on video completion, so an ad closed before it
                        // completes reports a close without a finish.
                        notifyFinishPlaying()
                    }

                    override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onEndcardShow placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }

                    // Only logged, so the reward info in this callback never reaches the base
                    // class.
                    override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onAdCloseWithNIReward placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }

                    override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: NewInterstitialListener.onLoadCampaignSuccess placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }
                })
            }
        } else {
            rewardVideoHandler = MBRewardVideoHandler(activity,
                    placementId, unitId).apply {
                setRewardVideoListener(object : RewardVideoListener {
                    override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onVideoLoadSuccess placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        // The reward path signals prepare success only when the video itself has
                        // loaded; onLoadSuccess below only logs.
                        notifyPrepareSuccess()
                    }

                    override fun onLoadSuccess(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onLoadSuccess placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }

                    override fun onVideoLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onVideoLoadFail placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $errorMsg")
                        // Same failure reporting as the interstitial path: code 0 plus the
                        // message, with null turned into an empty string.
                        sendLoadFail(getAdNetworkKey(), 0, errorMsg ?: "", true)
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), null, errorMsg ?: ""))
                    }

                    override fun onShowFail(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onShowFail placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $errorMsg")
                        notifyFailedPlaying(0, errorMsg ?: "")
                    }

                    override fun onAdShow(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onAdShow placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        notifyStartPlaying()
                    }

                    override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onAdClose placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        notifyAdClose()
                        finishPlay()
                    }

                    override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onVideoComplete placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                        notifyFinishPlaying()
                    }

                    override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onEndcardShow placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }

                    override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: RewardVideoListener.onVideoAdClicked placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    }
                })
            }
        }
    }

    override fun preload() {
        // Skips while a load is already in progress, so repeated preload calls don't start
        // overlapping SDK loads.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", " : preload() already loading. skip${logPrefix()}")
            return
        }

        if (isInterstitial()) {
            // Loads only when a handler exists and has no ready ad, and runs super.preload only in
            // that case, so a skipped load leaves the base bookkeeping unchanged.
            interstitialHandler?.takeIf { !it.isReady }?.let {
                super.preload()
                it.load()
            }
        } else {
            rewardVideoHandler?.takeIf { !it.isReady }?.let {
                super.preload()
                it.load()
            }
        }
    }

    override fun isPrepared(): Boolean {
        // The interstitial result depends only on the SDK's ready state, while the reward result
        // also needs mIsPlaying false; for example, a ready reward ad that is being shown reports
        // false.
        val isPrepared = if (isInterstitial()) {
            interstitialHandler?.isReady ?: false
        } else {
            rewardVideoHandler?.let {
                it.isReady && !mIsPlaying
            } ?: false
        }
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        // The base play runs first, even if no handler or ready ad exists and nothing is shown
        // below.
        super.play()

        // playVideoMute: 2 plays with sound, 1 plays muted
        if (isInterstitial()) {
            // A handler that isn't ready is skipped entirely, so mIsPlaying stays unchanged and
            // show is never called.
            interstitialHandler?.takeIf { it.isReady }?.let {
                // If the sound status is neither ENABLE nor DISABLE, playVideoMute is not called
                // and the handler's own sound setting applies.
                if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.ENABLE) {
                    it.playVideoMute(2)

                } else if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.DISABLE) {
                    it.playVideoMute(1)

                }
                mIsPlaying = true
                it.show()
            }
        } else {
            rewardVideoHandler?.takeIf { it.isReady }?.let {
                // mIsPlaying is set before show, so isPrepared reports false for this reward ad as
                // soon as play starts.
                mIsPlaying = true
                if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.ENABLE) {
                    it.playVideoMute(2)
                } else if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.DISABLE) {
                    it.playVideoMute(1)
                }
                it.show()
            }
        }
    }

    override fun destroy() {
        // The base cleanup runs first, and then the handler caches are cleared; the reward handler
        // clears both bitmap and video caches, the interstitial only its video cache.
        super.destroy()

        rewardVideoHandler?.apply {
            clearBitmapCache()
            clearVideoCache()
        }
        // Nulling the handlers makes any later preload or play a no-op and isPrepared false, until
        // initWorker runs again.
        rewardVideoHandler = null

        interstitialHandler?.apply {
            clearVideoCache()
        }
        interstitialHandler = null
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * Validates a registration bundle without touching the SDK: a null bundle, a failed check on
     * any of the four keys, or any exception thrown during the checks gives false.
     */
    override fun isCheckParams(adNetworkRegistration: Bundle?): Boolean {
        if (adNetworkRegistration == null) return false
        return try {
            (isAdNetworkParamsValid(adNetworkRegistration.getString(KEY_APP_KEY))
                    && isAdNetworkParamsValid(adNetworkRegistration.getString(KEY_APP_ID))
                    && isAdNetworkParamsValid(adNetworkRegistration.getString(KEY_PLACEMENT_ID))
                    && isAdNetworkParamsValid(adNetworkRegistration.getString(KEY_UNIT_ID)))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * NAME is what getAdNetworkName returns, and the four keys are read both by initWorker from
     * params and by isCheckParams from the registration bundle.
     */
    companion object {
        const val NAME = "Mintegral"

        private const val KEY_APP_KEY = "app_key"
        private const val KEY_APP_ID = "app_id"
        private const val KEY_PLACEMENT_ID = "placement_id"
        private const val KEY_UNIT_ID = "unit_id"
    }
}
