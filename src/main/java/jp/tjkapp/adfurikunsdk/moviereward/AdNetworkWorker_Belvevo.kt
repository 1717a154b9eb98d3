/*
 * Connects one ad source to the shared AdNetworkWorker lifecycle, as either a full-screen
 * interstitial or a rewarded ad depending on isInterstitial(). initWorker reads frame_id. preload
 * builds a listener for the current mode once, then creates a new ad object, runs the base
 * preload, starts loading and stores the ad. isPrepared and play then act on that stored ad. The
 * listeners turn ad events into the base class notify calls, and destroy drops every reference.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import net.belvevo.listener.AdFullscreenInterstitialListener
import net.belvevo.sdk.rewardedad.BelvevoRewardedAd
import net.belvevo.sdk.rewardedad.BelvevoRewardedAdException
import net.belvevo.view.AdFullscreenInterstitial

/**
 * adNetworkKey is returned as the network key and is also passed into every load-failure report
 * and AdNetworkError.
 */
class AdNetworkWorker_Belvevo(private val adNetworkKey: String) :
    AdNetworkWorker() {

    override fun getAdNetworkKey() = adNetworkKey

    /**
     * The rewarded pair below is used only when isInterstitial() is false, and the interstitial
     * pair only when it is true.
     */
    private var rewardedAd: BelvevoRewardedAd? = null
    private var rewardListener: BelvevoRewardedAd.Listener? = null
    private var interstitialAd: AdFullscreenInterstitial? = null
    private var interstitialListener: AdFullscreenInterstitialListener? = null

    /**
     * Stays empty until initWorker runs, and preload returns early while it is blank.
     */
    private var frameId = ""

    /**
     * Only the interstitial is dismissed, while the rewarded ad reference is just cleared;
     * clearing the listeners makes the next preload build new ones.
     */
    override fun destroy() {
        super.destroy()
        rewardedAd = null
        rewardListener = null
        interstitialAd?.dismiss()
        interstitialAd = null
        interstitialListener = null
    }

    override fun getAdNetworkName(): String {
        return "Belvevo"
    }

    /**
     * A null bundle makes let yield null, and null == true is false; any exception thrown while
     * reading the bundle also gives false.
     */
    override fun isCheckParams(extra: Bundle?): Boolean {
        return try {
            extra?.let {
                isAdNetworkParamsValid(it.getString("frame_id"))
            } == true
        } catch (e: Exception) {
            false
        }
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init" + logPrefix())

        // A missing frame_id becomes "", which reports init failure. The worker keeps running, but
        // every later preload stops at the blank check.
        frameId = params?.getString("frame_id") ?: ""
        if (frameId.isBlank()) {
            val errorStr = ": init is failed. frame_id is empty" + logPrefix()
            LogUtil.debug_e("adfurikun", errorStr)
            notifyInitFail(errorStr)
        }
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * A null ad gives false in either mode. An interstitial counts as ready when isLoaded() is
     * true, and a rewarded ad when isAvailable is true.
     */
    override fun isPrepared(): Boolean {
        val isPrepared = if (isInterstitial()) {
            interstitialAd != null && interstitialAd?.isLoaded() == true
        } else {
            rewardedAd != null && rewardedAd?.isAvailable == true
        }

        LogUtil.debug("adfurikun", logPrefix() + ": try isPrepared: " + isPrepared)
        return isPrepared
    }

    override fun play() {
        super.play()
        // Without a current activity the method returns after super.play() and leaves mIsPlaying
        // unset.
        val activity = AdfurikunSdk.currentActivity ?: return

        if (isInterstitial()) {
            interstitialAd?.show()
        } else {
            rewardedAd?.show(activity)
        }
        // The flag is set as soon as show is called, whatever the outcome. Show failures arrive
        // later through the listener callbacks.
        mIsPlaying = true
    }

    override fun preload() {
        // A second call while a load is flagged in progress does nothing, so two loads do not
        // overlap.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", ": preload - already loading... skip" + logPrefix())
            return
        }

        if (frameId.isBlank()) {
            return
        }

        val activity = AdfurikunSdk.currentActivity ?: return

        if (isInterstitial()) {
            // The listener is created once and reused, so every later interstitial is bound to the
            // same callbacks.
            if (interstitialListener == null) {
                interstitialListener = object : AdFullscreenInterstitialListener() {
                    override fun onReceiveAd() {
                        super.onReceiveAd()
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onReceiveAd" + logPrefix())
                        notifyPrepareSuccess()
                    }

                    override fun onShowAd() {
                        super.onShowAd()
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onShowAd" + logPrefix())
                        notifyStartPlaying()
                    }

                    override fun onCloseAd() {
                        super.onCloseAd()
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onCloseAd" + logPrefix())
                        // Closing reports the finish first, then the close, then ends the play.
                        // For interstitials, finish is tied to close because there is no reward
                        // event.
                        notifyFinishPlaying()
                        notifyAdClose()
                        finishPlay()
                    }

                    override fun onTapAd() {
                        super.onTapAd()
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onTapAd" + logPrefix())
                    }

                    override fun onCancelDisplayRate() {
                        super.onCancelDisplayRate()
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onCancelDisplayRate" + logPrefix())
                    }

                    override fun onLoadFailure(e: Exception?) {
                        super.onLoadFailure(e)
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onLoadFailure" + logPrefix())
                        // No code is taken from the exception, so a load failure is always
                        // reported with code 0.
                        sendLoadFail(adNetworkKey, 0, null, true)
                        notifyLoadFail(AdNetworkError(adNetworkKey))
                    }

                    override fun onShowFailure(e: Exception?) {
                        super.onShowFailure(e)
                        LogUtil.detail("adfurikun", ": AdFullscreenInterstitialListener.onShowFailure" + logPrefix())
                        notifyFailedPlaying()
                    }
                }
            }

            // The listener is always set by this point, so the let block runs and a new
            // interstitial replaces the old one without dismissing it.
            val moviePlusInterstitialAd = interstitialListener?.let {
                AdFullscreenInterstitial(activity, frameId, it)
            }
            // The base preload runs before load() starts. The field is assigned only after load()
            // is called, so until then isPrepared checks the previous ad.
            super.preload()
            moviePlusInterstitialAd?.load()
            interstitialAd = moviePlusInterstitialAd
        } else {
            // The listener is built once and reused. Every later preload creates a new
            // BelvevoRewardedAd bound to the same listener.
            if (rewardListener == null) {
                rewardListener = object : BelvevoRewardedAd.Listener {
                    override fun onLoaded(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onLoaded" + logPrefix())
                        notifyPrepareSuccess()
                    }

                    override fun onLoadFailed(ad: BelvevoRewardedAd, error: BelvevoRewardedAdException) {
                        LogUtil.detail("adfurikun", logPrefix() + ": BelvevoRewardedAd.Listener.onLoadFailed code: " + error.code)
                        // The SDK error code is forwarded to both the load-failure report and the
                        // AdNetworkError.
                        sendLoadFail(adNetworkKey, error.code, null, true)
                        notifyLoadFail(AdNetworkError(adNetworkKey, error.code))
                    }

                    override fun onStarted(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onStarted" + logPrefix())
                        notifyStartPlaying()
                    }

                    override fun onPlaybackFailed(ad: BelvevoRewardedAd, error: BelvevoRewardedAdException) {
                        LogUtil.detail("adfurikun", logPrefix() + ": BelvevoRewardedAd.Listener.onPlaybackFailed code: " + error.code)
                        notifyFailedPlaying(error.code)
                    }

                    override fun onOpened(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onOpened" + logPrefix())
                    }

                    override fun onClicked(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onClicked" + logPrefix())
                    }

                    // For rewarded ads, finish is reported when the reward is earned, not on
                    // close. A user who closes early therefore gets a close with no finish.
                    override fun onShouldReward(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onShouldReward" + logPrefix())
                        notifyFinishPlaying()
                    }

                    override fun onClosed(ad: BelvevoRewardedAd) {
                        LogUtil.detail("adfurikun", ": BelvevoRewardedAd.Listener.onClosed" + logPrefix())
                        notifyAdClose()
                        finishPlay()
                    }
                }
            }
            rewardListener?.let {
                // This local variable shadows the field and is stored with this.rewardedAd after
                // load(activity) starts.
                val rewardedAd = BelvevoRewardedAd(frameId, it)
                super.preload()
                rewardedAd.load(activity)
                this.rewardedAd = rewardedAd
            }
        }
    }

}
