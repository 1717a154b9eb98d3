/*
 * Adapts the nend video SDK to the adfurikun worker lifecycle. initWorker builds an interstitial
 * or rewarded nend video from the api_key and adspot_id params, preload asks it to load,
 * isPrepared checks it, and play shows it on the current activity. NendAdListener turns nend
 * callbacks into the base-class notifications for prepare, load failure, start, finish and close.
 * videoType is written only in onLoaded, and play and onClosed read it to decide where an
 * interstitial's finish is signalled. mIsPlaying is set in play and makes isPrepared return false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import net.nend.android.NendAdInterstitialVideo
import net.nend.android.NendAdRewardItem
import net.nend.android.NendAdRewardedActionListener
import net.nend.android.NendAdRewardedVideo
import net.nend.android.NendAdVideo
import net.nend.android.NendAdVideoActionListener
import net.nend.android.NendAdVideoPlayingStateListener
import net.nend.android.NendAdVideoType

class AdNetworkWorker_Nend(private val adNetworkKey: String) : AdNetworkWorker() {
    override fun getAdNetworkKey() = adNetworkKey

    override fun getAdNetworkName() = "Nend"

    private var nendVideo: NendAdVideo? = null
    private var videoType: NendAdVideoType? = null

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init" + logPrefix())
        // If the app context is null, no video is created and no init failure is reported either.
        AdfurikunSdk.getAppContext()?.let { activity ->
            val apiKey = params?.getString("api_key")
            val spotId = params?.getString("adspot_id")
            // A missing or blank key goes to notifyInitFail. spotId.toInt relies on adspot_id
            // being numeric, which isCheckParams also requires.
            if (apiKey != null && !apiKey.isBlank() && spotId != null && !spotId.isBlank()) {
                if (isInterstitial()) {
                    nendVideo = NendAdInterstitialVideo(activity, spotId.toInt(), apiKey)
                    nendVideo?.setActionListener(NendAdListener())
                } else {
                    nendVideo = NendAdRewardedVideo(activity, spotId.toInt(), apiKey)
                    nendVideo?.setActionListener(NendAdListener())
                }
                nendVideo?.setMediationName("adfurikun")
            } else {
                val error = ": init is failed. api_key or spot_id is empty" + logPrefix()
                LogUtil.debug("adfurikun", error)
                notifyInitFail(error)
            }
        }
    }

    /**
     * True only when api_key passes isAdNetworkParamsValid and adspot_id parses as an Int. For
     * example "123" passes and "12a" fails. A null bundle or any exception leaves the result
     * false.
     */
    override fun isCheckParams(params: Bundle?): Boolean {
        var res = false
        try {
            params?.let { map ->
                if (isAdNetworkParamsValid(map.getString("api_key"))
                    && map.getString("adspot_id")?.toIntOrNull() is Int) {
                    res = true
                }
            }
        } catch (e: Exception) {
        }
        return res
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // A null video, an unloaded video or a playing worker all yield false, and the result is
        // logged before it is returned.
        return (nendVideo?.let {
            if (it.isLoaded && !mIsPlaying) {
                true
            } else null
        } ?: false).also { LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $it") }
    }

    override fun play() {
        super.play()

        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            nendVideo?.let { video ->
                if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.ENABLE) {
                    (video as? NendAdInterstitialVideo)?.setMuteStartPlaying(false)
                } else if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.DISABLE){
                    (video as? NendAdInterstitialVideo)?.setMuteStartPlaying(true)
                }

                // Before the first onLoaded, videoType is null, so no playing-state listener is
                // attached. PLAYABLE videos also skip this step and rely on onClosed instead.
                if (NendAdVideoType.NORMAL == videoType) {
                    // The playing-state listener is created once and reused
                    if (playingStateListener == null) {
                        playingStateListener = object : NendAdVideoPlayingStateListener {
                            override fun onCompleted(nendAdVideo: NendAdVideo) {
                                LogUtil.detail("adfurikun", ": NendAdVideoPlayingStateListener onCompleted" + logPrefix())
                                // Rewarded videos get their finish from onRewarded, so completion
                                // here notifies only for interstitials.
                                if (isInterstitial()) {
                                    notifyFinishPlaying()
                                }
                            }

                            override fun onStarted(nendAdVideo: NendAdVideo) {
                                LogUtil.detail("adfurikun", ": NendAdVideoPlayingStateListener onStarted" + logPrefix())
                            }

                            override fun onStopped(nendAdVideo: NendAdVideo) {
                                LogUtil.detail("adfurikun", ": NendAdVideoPlayingStateListener onStopped" + logPrefix())
                            }
                        }
                    }
                    video.playingState().setPlayingStateListener(playingStateListener)
                }
                // mIsPlaying is set before showAd so that isPrepared reports false while the ad is
                // on screen.
                mIsPlaying = true
                video.showAd(activity)
            }
        }
    }

    override fun preload() {

        // This guard stops a second load request while one is already in flight.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", " : preload() already loading. skip" + logPrefix())
            return
        }

        nendVideo?.let { video ->
            if (!video.isLoaded) {
                super.preload()
                video.loadAd()
            }
        }
    }

    private var playingStateListener: NendAdVideoPlayingStateListener? = null

    /**
     * After releaseAd the field is nulled, so later preload and play do nothing and isPrepared
     * returns false until initWorker runs again.
     */
    override fun destroy() {
        super.destroy()
        nendVideo?.releaseAd()
        nendVideo = null
    }

    inner class NendAdListener: NendAdVideoActionListener, NendAdRewardedActionListener {
        override fun onAdClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onAdClicked" + logPrefix())
        }

        override fun onClosed(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onClosed" + logPrefix())
            // PLAYABLE interstitials have no completion listener, so closing counts as finishing.
            // Finish is notified before close, and finishPlay runs last.
            if (isInterstitial() &&
                    NendAdVideoType.PLAYABLE == videoType) {
                notifyFinishPlaying()
            }
            notifyAdClose()
            finishPlay()
        }

        override fun onFailedToLoad(nendAdVideo: NendAdVideo, errorCode: Int) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onFailedToLoad" + logPrefix())
            // The SDK error code is both sent and passed on to the load-fail notification.
            sendLoadFail(adNetworkKey, errorCode, null, true)
            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
        }

        override fun onFailedToPlay(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onFailedToPlay" + logPrefix())
            notifyFailedPlaying()
            finishPlay()
        }

        override fun onInformationClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener InformationClicked" + logPrefix())
        }

        override fun onLoaded(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onLoaded" + logPrefix())
            // If reading the type throws, videoType keeps its previous value and prepare success
            // is still notified.
            try {
                videoType = nendAdVideo.type
            } catch (e: Exception) {
            }
            notifyPrepareSuccess()
        }

        override fun onRewarded(nendAdVideo: NendAdVideo, nendAdRewardItem: NendAdRewardItem) {
            LogUtil.detail("adfurikun", ": NendAdRewardedListener onRewarded" + logPrefix())
            // This is the finish signal for rewarded videos.
            notifyFinishPlaying()
        }

        override fun onShown(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", ": NendAdVideoListener onShown" + logPrefix())
            notifyStartPlaying()
        }
    }
    companion object {

    }
}
