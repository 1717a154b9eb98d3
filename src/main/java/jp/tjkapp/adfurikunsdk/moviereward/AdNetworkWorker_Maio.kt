/*
 * Adapts the MaioAds SDK to the AdNetworkWorker lifecycle under one ad network key. initWorker
 * reads media_id and spot_id from params. It then initializes the SDK with a single lazily built
 * listener and records the SDK version. preload resets the retry counter, and loadAd polls
 * MaioAds.canShow, rescheduling itself every 3000 ms until the spot is showable or the retry
 * window runs out. play marks the worker as playing and shows the spot, and the listener turns SDK
 * callbacks into start, finish, failure and close notifications.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import jp.obvanex.sdk.android.FailNotificationReason
import jp.obvanex.sdk.android.MaioAds
import jp.obvanex.sdk.android.MaioAdsListener

internal class AdNetworkWorker_Maio(private val adNetworkId: String) : AdNetworkWorker() {
    private var spotId: String? = null
    private var adsListener: MaioAdsListener? = null

    companion object {
        /**
         * Starting value of retryCount, restored on every preload so each preload gets a fresh
         * retry window.
         */
        const val INITIAL_VALUE: Int = 0
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: maio init")
        // Nothing runs without a current activity, and then neither success nor failure is
        // notified.
        AdfurikunSdk.getCurrentActivity()?.also { activity ->
            params?.getString("media_id")?.also { mediaId ->
                params?.getString("spot_id").also { tempSpotId ->
                    spotId = tempSpotId
                    // A missing or blank spot_id fails init, and because also is inline, this
                    // return leaves initWorker itself. spotId is still stored, so loadAd later
                    // returns early.
                    if (tempSpotId.isNullOrBlank()) {
                        val msg = "${logPrefix()}: init is failed. spot_id is empty"
                        LogUtil.debug("adfurikun", msg)
                        notifyInitFail(msg)
                        return
                    }
                    AdNetworkSetting.setMaio(mIsTestMode)
                    // The same listener instance is passed to init and then registered, so SDK
                    // callbacks reach this worker.
                    MaioAds.init(activity, mediaId, getAdsListener())
                    MaioAds.setMaioAdsListener(getAdsListener())

                    // Maio SDK Version(sdk_version)取得
                    mSdkVersion = MaioAds.getSdkVersion()
                    LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
                }
            } ?: run {
                val msg = "${logPrefix()}: init is failed. media_id is empty"
                LogUtil.debug("adfurikun", msg)
                notifyInitFail(msg)
            }
        }
    }


    override fun preload() {
        retryCount = INITIAL_VALUE
        loadAd()
    }

    fun loadAd() {

        // A load already in progress is not started twice.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        // Without a spot id, which happens when init failed, loading stops silently with no fail
        // notification.
        if (spotId.isNullOrBlank()) {
            return
        }

        super.preload()
        if (isPrepared()) {
            notifyPrepareSuccess()
        } else {
            // Retries continue while the waited time, retryCount times 3000 ms, is below the
            // timeout. With retryTimeoutSec of 30, this allows 10 retries, about 30 seconds,
            // before load failure is sent and notified.
            if (retryCount * 3000L < retryTimeoutSec * 1000L) {
                retryCount++
                AdfurikunSdk.runOnMainThread(DelayedActionTask(this, 2), 3000L)
                LogUtil.detail("adfurikun", "${logPrefix()}: !canShow() Retry")
            } else {
                LogUtil.detail("adfurikun", "${logPrefix()}: Retry Time Out")
                sendLoadFail(getAdNetworkKey(), 0, null, true)
                val baseErr = AdNetworkError(getAdNetworkKey())
                notifyLoadFail(baseErr)
            }
        }
    }

    override fun isPrepared(): Boolean {
        // The worker counts as prepared only when the SDK reports the spot showable and no ad is
        // playing, so a spot in use never counts as ready.
        var canShowMaioAd = (!spotId.isNullOrBlank() && MaioAds.canShow(spotId))
        canShowMaioAd = canShowMaioAd && !mIsPlaying
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $canShowMaioAd")
        return canShowMaioAd
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun play() {
        super.play()
        mIsPlaying = true
        // The listener is registered again before show so that this playback's callbacks come back
        // to this worker.
        MaioAds.setMaioAdsListener(getAdsListener())
        MaioAds.show(spotId)
    }

    override fun getAdNetworkKey(): String {
        return adNetworkId
    }

    override fun getAdNetworkName(): String {
        return "Maio"
    }

    override fun isCheckParams(params: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.MAIO)
    }

    private fun getAdsListener(): MaioAdsListener {
        // The listener is built on first use and then reused for init, registration and every
        // play.
        if (adsListener == null) {
            adsListener = object : MaioAdsListener {
                override fun onChangedCanShow(zoneEid: String, newValue: Boolean) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onChangedCanShow: zoneEid:" + zoneEid + ", value:" + newValue)
                }

                override fun onClickedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onClickedAd: zoneEid:" + zoneEid)
                }

                override fun onClosedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onClosedAd: zoneEid:" + zoneEid)
                    // Close is notified before finishPlay, and this also happens after a skipped
                    // ad, for which no finish was sent.
                    notifyAdClose()
                    finishPlay()
                }

                override fun onFailed(reason: FailNotificationReason, zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onFailed: reason:" + reason.name + ", zoneEid:" + zoneEid)
                    // Failures outside playback are ignored here. Load readiness is left to the
                    // canShow retry loop in loadAd.
                    if (mIsPlaying) {
                        notifyFailedPlaying(reason.ordinal, "")
                        finishPlay()
                    }
                }

                override fun onFinishedAd(playTime: Int, skipped: Boolean, rewardParam: Int, zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onFinishedAd: zoneEid:" + zoneEid)

                    //スキップが真の場合はFinish処理しない
                    if (!skipped) {
                        notifyFinishPlaying()
                    }
                }

                override fun onInitialized() {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onInitialized")
                }

                override fun onOpenAd(zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onOpenAd: zoneEid:" + zoneEid)
                }

                override fun onStartedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: MaioAdsListener.onStartedAd: zoneEid:" + zoneEid)
                    // The start notification comes from the SDK's started callback, not from play,
                    // so it is sent only if the ad actually begins.
                    notifyStartPlaying()
                }
            }
        }
        return adsListener!!
    }
}
