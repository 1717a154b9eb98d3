/*
 * Connects the Vungle SDK to the AdNetworkWorker contract so the movie reward layer can set up,
 * load and play one Vungle placement. initWorker reads application_id and placement_reference_id
 * from params, starts the SDK only when it is not yet initialized, and builds the AdConfig once
 * that start succeeds. preload resets the retry counter and calls loadAd, which polls every 3
 * seconds while the SDK is still starting. Load and play callbacks reach the base notify methods
 * only when the callback's placement id equals placementReferenceId, so events for any other
 * placement are dropped.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.vungle.warren.AdConfig
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

/**
 * placementReferenceId and adConfig are written during initWorker and then read by isPrepared,
 * loadAd and play, so initWorker has to run first.
 */
class AdNetworkWorker_Vungle: AdNetworkWorker {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Stays null unless this worker's own Vungle.init call succeeds; if the SDK was already
     * initialized, load and play are passed null.
     */
    var adConfig: AdConfig? = null
    var placementReferenceId: String? = null
    private val adNetworkKey: String

    constructor(adNetworkKey: String) : super(){
        this.adNetworkKey = adNetworkKey
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Vungle"
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", logPrefix() + " : Vungle init")
        // Without an app context the method returns silently and no init failure is reported.
        AdfurikunSdk.getAppContext()?.let { context ->
            params?.getString("application_id")?.let { appId ->
                placementReferenceId = params?.getString("placement_reference_id")
                // isNullOrBlank treats a missing, empty or whitespace-only id the same way and
                // reports it before the SDK is touched.
                if (placementReferenceId.isNullOrBlank()) {
                    val message = logPrefix() + ": init is failed. placement_id is empty"
                    LogUtil.debug("adfurikun", message)
                    notifyInitFail(message)
                } else {
                    AdNetworkSetting.setVungle()
                    // When the SDK is already initialized, this skips the state save and the
                    // AdConfig setup in onSuccess.
                    if (!Vungle.isInitialized()) {
                        // The state is set to INITIALIZING here and reset to NOTHING by each of
                        // the three InitCallback methods, whatever the outcome.
                        FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
                        Vungle.init(appId, context, object : InitCallback{
                            override fun onSuccess() {
                                FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                                LogUtil.debug("adfurikun", logPrefix() + ": InitCallback.onSuccess")
                                // Mute is left unset here because play sets it from the current
                                // sound option just before each showing.
                                adConfig = AdConfig().apply {
                                    this.setBackButtonImmediatelyEnabled(false)
                                    this.setImmersiveMode(true)
                                }
                            }

                            override fun onError(exception: VungleException?) {
                                FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                                LogUtil.debug_e("adfurikun", logPrefix() + ": InitCallback.onError, reason: ${exception?.localizedMessage}")
                            }

                            override fun onAutoCacheAdAvailable(placementId: String?) {
                                FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                                LogUtil.debug("adfurikun", logPrefix() + ": InitCallback.onAutoCacheAdAvailable")
                            }

                        })
                    }
                }
            } ?: run {
                val message = logPrefix() + ": init is failed. application_id is empty"
                LogUtil.debug("adfurikun", message)
                notifyInitFail(message)
            }


        }
    }

    override fun isCheckParams(extras: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(extras, AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    override fun isPrepared(): Boolean {
        // A null placement id gives false; otherwise the SDK must be initialized and report a
        // playable ad for that placement.
        val isPrepared = placementReferenceId?.let {
            Vungle.isInitialized() && Vungle.canPlayAd(it)
        } ?: run {
            false
        }
        LogUtil.debug("adfurikun", logPrefix() + ": try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun play() {
        super.play()

        // When placementReferenceId is null, play does nothing beyond super.play. A sound status
        // other than ENABLE or DISABLE keeps the mute flag that adConfig already holds.
        placementReferenceId?.let { refId ->
            if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.ENABLE) {
                adConfig?.setMuted(false)
            } else if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.DISABLE) {
                adConfig?.setMuted(true)
            }

            mIsPlaying = true
            Vungle.playAd(refId, adConfig, object : PlayAdCallback{
                // notifyFinishPlaying is sent here only while isRewardPending is true. The close
                // notification and finishPlay then run in that order.
                override fun onAdEnd(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdEnd")
                    placementReferenceId?.let {
                        if (!it.isBlank() && placementReferenceId == placementId) {
                            if (isRewardPending) {
                                notifyFinishPlaying()
                            }

                            notifyAdClose()
                            finishPlay()
                        }
                    }
                }

                override fun onAdStart(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdStart")
                    placementReferenceId?.let {
                        if (!it.isBlank() && placementReferenceId == placementId) {
                            notifyStartPlaying()
                        }
                    }
                }

                override fun onAdViewed(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdViewed")
                }

                // This three-argument overload only logs; closing is handled by the
                // single-argument onAdEnd above.
                override fun onAdEnd(placementId: String?, wasSuccessfulView: Boolean, wasCallToActionClicked: Boolean) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdEnd, completed:${wasSuccessfulView}, isCTAClicked:$wasCallToActionClicked")
                }

                override fun onAdClick(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdClick")
                }

                // For a matching placement, this is the usual path that reports the reward through
                // notifyFinishPlaying.
                override fun onAdRewarded(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdRewarded")
                    placementReferenceId?.let {
                        if (!it.isBlank() && placementReferenceId == placementId) {
                            notifyFinishPlaying()
                        }
                    }
                }

                override fun onAdLeftApplication(placementId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdLeftApplication")
                }

                override fun creativeId(creativeId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.creativeId, creativeId:$creativeId")
                }

                override fun onError(placementId: String?, exception: VungleException?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onError, reason: ${exception?.localizedMessage}")
                    placementReferenceId?.let {
                        if (!it.isBlank() && placementReferenceId == placementId) {
                            // A null exception is reported as code 0 with an empty message.
                            notifyFailedPlaying(exception?.getExceptionCode() ?: 0, exception?.localizedMessage ?: "")
                        }
                    }
                }
            })
        }
    }

    override fun preload() {
        // Resetting the counter gives each explicit preload a full retry window, while the delayed
        // retries call loadAd directly and keep counting.
        retryCount = 0
        loadAd()
    }

    fun loadAd() {
        // A load already in progress makes this call a no-op, so repeated preloads do not stack
        // requests.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", logPrefix() + " : preload() already loading. skip")
        } else {
            if (Vungle.isInitialized()) {
                placementReferenceId?.let {
                    // The base preload runs only after the SDK is initialized and a placement id
                    // exists, right before the Vungle load starts.
                    super.preload()
                    Vungle.loadAd(it, adConfig, object : LoadAdCallback {
                        override fun onAdLoad(placementId: String?) {
                            LogUtil.debug("adfurikun", logPrefix() + ": LoadAdCallback.onAdLoad placementReferenceId:${placementId}")
                            placementReferenceId?.let {
                                if (!it.isBlank() && placementReferenceId == placementId) {
                                    notifyPrepareSuccess()
                                }
                            }
                        }

                        override fun onError(placementId: String?, exception: VungleException?) {
                            LogUtil.debug_e("adfurikun", logPrefix() + ": LoadAdCallback.onError placementReferenceId:${placementId}")
                            LogUtil.debug_e("adfurikun", exception.toString())

                            placementReferenceId?.let {
                                if (!it.isBlank() && placementReferenceId == placementId) {
                                    // A matching failure is passed to the worker through
                                    // notifyLoadFail and also reported through sendLoadFail.
                                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), exception?.getExceptionCode() ?: 0, exception?.localizedMessage))
                                    sendLoadFail(getAdNetworkKey(), exception?.exceptionCode ?: 0, exception?.localizedMessage, true)
                                }
                            }
                        }
                    })
                }
            } else {
                // Retry every 3 seconds until the SDK is initialized or the retry timeout passes
                if (retryCount * 3000L < retryTimeoutSec * 1000L) {
                    // With retryTimeoutSec at 10, retries are scheduled while retryCount*3000 is
                    // below 10000, so for counts 0 to 3. That gives four retries about 12 seconds
                    // in total.
                    retryCount++
                    AdfurikunSdk.runOnMainThread(
                            Runnable { loadAd() },
                            3000L)
                    LogUtil.detail("adfurikun", logPrefix() + ": !isInitialized() Retry")
                } else {
                    // After the timeout, nothing is notified, so the load simply never completes.
                    LogUtil.detail("adfurikun", logPrefix() + ": Retry Time Out")
                }
            }
        }
    }
}
