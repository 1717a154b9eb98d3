/*
 * Adapts the InMobi interstitial SDK to the AdNetworkWorker lifecycle. initWorker reads account_id
 * and placement_id from params, parses the placement id as a Long, starts InMobiSdk.init and
 * records the network state through FileUtil. preload resets the retry count and calls
 * preloadWithRetry. While the InMobi SDK is not yet initialized, that method reschedules
 * retryRunnable on the main handler every 3 seconds until the timeout; once the SDK is ready it
 * builds one shared event listener and a new InMobiInterstitial and loads it. The listener turns
 * InMobi callbacks into the base class's notify calls, play shows the loaded interstitial, and
 * destroy cancels any pending retry and drops both references.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

open class AdNetworkWorker_InMobi(private val adNetworkKey: String): AdNetworkWorker() {

    companion object {
        const val INITIAL_VERSION = 0
    }

    override fun getAdNetworkName() = "InMobi"

    /**
     * Stays 0 until initWorker parses placement_id; preloadWithRetry builds every interstitial
     * from this value.
     */
    private var placementId: Long = 0
    /**
     * Replaced on each load that reaches the end of preloadWithRetry and set to null by destroy;
     * while it is null, isPrepared returns false and play shows nothing.
     */
    private var interstitial: InMobiInterstitial? = null
    /**
     * Created on the first load and reused for later loads, so every interstitial reports to the
     * same callbacks until destroy clears it.
     */
    private var interstitialAdEventListener: InterstitialAdEventListener? = null
    /**
     * Posted to the main handler while the InMobi SDK is not yet initialized, and removed from it
     * in destroy.
     */
    private val retryRunnable = RetryRunnable(this, 3)

    override fun getAdNetworkKey() = adNetworkKey

    override fun initWorker() {
        // Without an app context, init returns quietly: it neither reports a failure nor saves any
        // state.
        val context = AdfurikunSdk.getAppContext() ?: return

        val placementIdStr = params?.getString("placement_id")
        val accountId = params?.getString("account_id")

        if (accountId.isNullOrBlank() || placementIdStr.isNullOrBlank()) {
            val msg = "${logPrefix()}: init is failed. account_id or placement_id is empty"
            LogUtil.d("adfurikun", msg)
            notifyInitFail(msg)
            return
        }

        // INITIALIZING is saved before the placement id is parsed, so the non-numeric branch below
        // must reset the state to NOTHING.
        FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)

        // A non-numeric placement_id ends init as a failure here.
        placementId = placementIdStr.toLongOrNull() ?: run {
            val msg = "${logPrefix()}: init is failed. placement_id is not numeric"
            LogUtil.d("adfurikun", msg)
            FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            notifyInitFail(msg)
            return
        }
        // The completion callback only logs. Preloading never waits on it and instead polls
        // InMobiSdk.isSDKInitialized().
        InMobiSdk.init(context, accountId, null, object : SdkInitializationListener {
            override fun onInitializationComplete(error: Error?) {
                if (error != null) {
                    LogUtil.e("adfurikun", "InMobi Init failed -" + error.message)
                }else{
                    LogUtil.e("adfurikun", "InMobi Init Successful")
                }
            }
        })

        AdNetworkSetting.setInMobi(mIsTestMode)

        mSdkVersion = InMobiSdk.getVersion()
        LogUtil.d(
            "adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion"
        )

        // The state returns to NOTHING as soon as init has been started, without waiting for the
        // completion callback.
        FileUtil.saveAdnwState(mAppId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
    }

    override fun isCheckParams(bundle: Bundle?) = AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.INMOBI)
    override fun isPrepared(): Boolean {
        // Readiness comes entirely from InMobi's isReady on the most recently created
        // interstitial.
        val prepared =  if (null != interstitial) {
            interstitial!!.isReady
        } else {
            false
        }
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $prepared")
        return prepared
    }

    override fun isProvideTestMode() = false

    override fun play() {
        super.play()
        if(interstitial != null) {
            interstitial!!.show()
            // mIsPlaying is set as soon as show() is called, before InMobi reports onAdDisplayed
            // or onAdDisplayFailed.
            mIsPlaying = true
        }
    }

    override fun preload() {
        // Resetting the count gives every new preload the full retry window; retries go straight
        // to preloadWithRetry, so they keep counting.
        retryCount = 0
        preloadWithRetry()
    }

    fun preloadWithRetry() {
        // Keeps a second load from starting while one is already in flight.
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        if (!InMobiSdk.isSDKInitialized()) {
            // SDK not ready yet: retry every 3 seconds until the retry timeout is reached
            if (retryCount * 3000L < retryTimeoutSec * 1000L) {
                retryCount++
                AdfurikunSdk.mainThreadHandler?.postDelayed(
                    retryRunnable, 3000L
                )
                LogUtil.v("adfurikun", "${logPrefix()}: !isInitialized() Retry")
            } else {
                LogUtil.v("adfurikun", "${logPrefix()}: Retry Time Out")
            }
            return
        }

        // If the context is missing once the SDK is ready, preload ends without starting a load
        // and without reporting anything.
        val context = AdfurikunSdk.getAppContext() ?: return

        // The base preload runs only after the SDK is ready and a context is available.
        super.preload()

        val placementId = placementId

        if (interstitialAdEventListener == null) {
            interstitialAdEventListener = object : InterstitialAdEventListener() {
                override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdLoadSucceeded"
                    )
                    // The creative id is stored before the success notice, so code that reacts to
                    // the notice can already read it.
                    creativeId = info.creativeID

                    notifyPrepareSuccess()
                }

                override fun onAdLoadFailed(
                    inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus
                ) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdLoadFailed"
                    )

                    // InMobi's status message becomes the error text reported to the mediation
                    // layer.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorMessage = status.message))
                }

                override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdDismissed"
                    )
                    // Finish is reported here only when hasFinishedPlaying() is true, and always
                    // before notifyAdClose() and finishPlay().
                    if (hasFinishedPlaying()) {
                        notifyFinishPlaying()
                    }
                    notifyAdClose()

                    finishPlay()
                }

                override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, params: Map<Any, Any>?) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdClicked"
                    )
                    // Logs each click parameter as its value followed by its key.
                    params?.forEach { listOf(it.value, it.key).also {
                            LogUtil.v("adfurikun", "Clicked ${it[0]} ${it[1]}")
                    } }
                }

                override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdDisplayed"
                    )

                    // Playback start is reported when InMobi displays the ad, not when play()
                    // calls show().
                    notifyStartPlaying()
                }

                override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdDisplayFailed"
                    )

                    notifyFailedPlaying()
                }

                override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d(
                        "adfurikun",
                        "${logPrefix()}: InterstitialAdEventListener.onUserLeftApplication"
                    )
                }

                override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdImpression"
                    )
                }

                override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d(
                        "adfurikun",
                        "${logPrefix()}: InterstitialAdEventListener.onAdFetchSuccessful"
                    )
                }

                override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdFetchFailed"
                    )
                }
                override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d(
                        "adfurikun", "${logPrefix()}: InterstitialAdEventListener.onAdWillDisplay"
                    )
                }

                // Finish playing is reported here if the dismiss path has not already reported it;
                // onAdDismissed checks the same flag, so the two paths do not both send the
                // notice.
                override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any?, Any>) {
                    LogUtil.d("adfurikun", "Ad rewards unlocked!")
                    map.forEach { listOf(it.value, it.key).also {
                        LogUtil.v("adfurikun", "Unlocked ${it[0]} ${it[1]}")
                    } }
                    if (!hasFinishedPlaying()) {
                        notifyFinishPlaying()
                    }
                    // Set after the finish notice, so a handler of that notice does not yet see
                    // rewarded as true.
                    rewarded = true
                }

                override fun onRequestPayloadCreated(byte: ByteArray?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InterstitialAdEventListener.onRequestPayloadCreated")
                }

                override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InterstitialAdEventListener.onRequestPayloadCreationFailed")
                }
            }
        }
        // Each load makes a new interstitial for the current placement and drops the previous one,
        // while reusing the shared listener.
        interstitial = InMobiInterstitial(context, placementId, interstitialAdEventListener!!)
        interstitial!!.load()
    }

    override fun destroy() {
        super.destroy()
        // Removing the callback stops a pending retry from starting a load after the worker has
        // been destroyed.
        AdfurikunSdk.mainThreadHandler?.removeCallbacks(retryRunnable)

        interstitial = null
        // With the listener cleared, the next preload builds a new one.
        interstitialAdEventListener = null
    }
}
