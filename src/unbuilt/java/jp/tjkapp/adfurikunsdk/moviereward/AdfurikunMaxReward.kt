/*
 * Adapts Adfurikun rewarded movies to AppLovin MAX mediation. loadRewardedAd builds one
 * AdfurikunMovieReward on its first call with a placement ID, attaches adfurikunListener and loads
 * it. That listener turns each Adfurikun callback into the matching MAX rewarded callback on the
 * stored MAX listener. showRewardedAd plays the movie only when it reports prepared. onDestroy
 * detaches the listener and drops both references, so a later load builds a fresh object.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk

class AdfurikunMaxReward(sdk: AppLovinSdk): MediationAdapterBase(sdk), MaxRewardedAdapter {

    private var placementAppId: String? = null
    private var movieReward: AdfurikunMovieReward? = null
    private var listener: MaxRewardedAdapterListener? = null

    /**
     * Every callback goes through listener, so while no MAX listener is stored they only log.
     */
    private val adfurikunListener = object : AdfurikunMovieRewardListener() {

        // 再生準備失敗時
        override fun onPrepareFailure(adfurikunMovieError: AdfurikunMovieError?) {
            LogUtil.debug(TAG, "AdfurikunMaxReward: AdfurikunListener.onPrepareFailure")

            // Every prepare failure maps to NO_FILL, whatever the Adfurikun error says.
            listener?.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
        }

        // 再生準備完了時
        override fun onPrepareSuccess(isTestMode: Boolean) {
            LogUtil.debug(TAG, "AdfurikunMaxReward: AdfurikunListener.onPrepareSuccess")

            listener?.onRewardedAdLoaded()
        }

        // 広告クローズ時
        override fun onAdClose(movieRewardData: MovieRewardData) {
            val appId = movieRewardData.adfurikunAppId
            LogUtil.debug(TAG, "$appId" + "AdfurikunMaxReward: AdfurikunListener.onAdClose appId=")

            // The reward is granted on each close, before hidden is reported, without checking
            // that playback finished.
            listener?.let {
                it.onUserRewarded(reward)
                it.onRewardedAdHidden()
            }
        }

        // 再生失敗時
        override fun onFailedPlaying(movieRewardData: MovieRewardData, adfurikunMovieError: AdfurikunMovieError?) {
            val appId = movieRewardData.adfurikunAppId
            LogUtil.debug(TAG, "$appId" + "AdfurikunMaxReward: AdfurikunListener.onFailedPlaying appId=")

            listener?.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR)
        }

        // 再生完了時
        override fun onFinishedPlaying(movieRewardData: MovieRewardData) {
            val appId = movieRewardData.adfurikunAppId
            LogUtil.debug(TAG, "$appId" + "AdfurikunMaxReward: AdfurikunListener.onFinishedPlaying appId=")

            listener?.onRewardedAdVideoCompleted()
        }

        // 再生開始時
        override fun onStartPlaying(movieRewardData: MovieRewardData) {
            val appId = movieRewardData.adfurikunAppId
            LogUtil.debug(TAG, "$appId" + "AdfurikunMaxReward: AdfurikunListener.onStartPlaying appId=")

            // MAX gets video started and then displayed, both from this one start callback.
            listener?.let {
                it.onRewardedAdVideoStarted()
                it.onRewardedAdDisplayed()
            }
        }

    }

    override fun getAdapterVersion(): String {
        return ADAPTER_VERSION
    }

    override fun getSdkVersion(): String {
        return AdfurikunSdk.getVersion()
    }

    /**
     * Success is reported right after initLocal returns, without waiting for any result from it.
     */
    override fun initialize(parameters: MaxAdapterInitializationParameters?, activity: Activity?, onCompletionListener: MaxAdapter.OnCompletionListener?) {
        LogUtil.debug(TAG, "AdfurikunMaxReward: initialize")
        AdfurikunSdk.initLocal(activity)
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters?, activity: Activity?, listener: MaxRewardedAdapterListener?) {
        placementAppId = parameters?.thirdPartyAdPlacementId

        // Only the first listener is kept; later load or show calls with another listener still
        // report to the first until onDestroy clears it.
        if (this.listener == null) {
            this.listener = listener
        }

        if (placementAppId.isNullOrBlank()) {
            LogUtil.debug(TAG, "AdfurikunMaxReward: loadRewardedAd appId is invalid")
            // This failure goes to the listener passed in, which may differ from the stored one.
            listener?.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST)
        } else {
            LogUtil.debug(TAG, "$placementAppId" + "AdfurikunMaxReward: loadRewardedAd appId=")

            // Later loads reuse the existing object, so a changed placement ID updates
            // placementAppId but not the object built with the first ID.
            if (movieReward == null) {
                movieReward = AdfurikunMovieReward(placementAppId, activity)
                movieReward!!.setAdfurikunMovieRewardListener(adfurikunListener)
            }
            movieReward?.load()
        }
    }

    override fun onDestroy() {
        movieReward?.removeAdfurikunMovieRewardListener()
        movieReward = null
        listener = null
    }

    override fun showRewardedAd(parameters: MaxAdapterResponseParameters?, activity: Activity?, listener: MaxRewardedAdapterListener?) {
        LogUtil.debug(TAG, "AdfurikunMaxReward: showRewardedAd")

        if (this.listener == null) {
            this.listener = listener
        }

        // With no movieReward, for example before any load with a valid ID or after onDestroy,
        // show returns without any callback.
        movieReward?.let {
            if (it.isPrepared) {
                val extraParameterMap = parameters?.localExtraParameters
                // Non-empty local extras from MAX are passed to play; an empty or missing map
                // falls back to the plain play.
                if (extraParameterMap != null && extraParameterMap.size > 0) {
                    it.play(extraParameterMap)
                } else {
                    it.play()
                }
            } else {
                listener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }
    }

    companion object {
        private const val TAG = "adfurikun"
        private const val ADAPTER_VERSION = "1.0.0"
    }
}
