/*
 * Connects the IronSource demand-only SDK to the AdNetworkWorker lifecycle for interstitial and
 * rewarded formats. initWorker reads app_key and instance_id from params, starts the SDK and
 * passes the child-directed, families-policy and consent options. preload and play each choose a
 * format through isInterstitial(), register a lazily created listener and then load or show the
 * same instanceId. The listeners send results back to this worker. While an ad plays, the first
 * activity created is paused in the SDK and resumed when that activity is destroyed, tracked
 * through pausedActivityName.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import com.ironsource.mediationsdk.IronSource

class AdNetworkWorker_IronSource(adNetworkKey: String) : AdNetworkWorker() {

    companion object

    private val networkKey = adNetworkKey
    override fun getAdNetworkKey() = networkKey
    override fun getAdNetworkName(): String = "IronSource"
    override fun isProvideTestMode(): Boolean {
        // note: it doesn't support test mode
        return false
    }

    /**
     * Public so the listeners can compare it with each callback's instanceId; it stays null until
     * initWorker reads it from params.
     */
    var instanceId: String? = null

    /**
     * Each listener is created on the first preload or play of its format and then reused, so the
     * same object is registered again on every call.
     */
    private var rewardListener: AdNetworkWorker_IronSourceRewardListener? = null
    private var interstitialListener: AdNetworkWorker_IronSourceInterstitialListener? = null

    /**
     * Class name of the activity handed to IronSource.onPause during playback; null or blank means
     * none is paused.
     */
    private var pausedActivityName: String? = null

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init${logPrefix()}")
        // With no current activity nothing happens, and notifyInitFail is not called; a missing
        // instance_id does not fail here, only a missing app_key does.
        AdfurikunSdk.currentActivity?.let { activity ->
            params?.getString("app_key")?.let { appKey: String ->
                instanceId = params?.getString("instance_id")
                // IronSourceの初期化
                IronSource.initISDemandOnly(activity.applicationContext,
                    appKey,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.BANNER)

                // 子供向けかどうかの指定
                AdfurikunMovieOptions.isChildDirected()?.let {
                    IronSource.setMetaData("is_child_directed", it.toString())
                }

                // The families-policy value also sets is_child_directed unless isChildDirected()
                // is true, overwriting a false set above; for example, childDirected false and
                // families true gives is_child_directed "true".
                AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
                    IronSource.setMetaData("is_deviceid_optout", it.toString())

                    // COPPAに該当しない場合はsetMetaDataのis_child_directedにも同じ値を適用
                    if (AdfurikunMovieOptions.isChildDirected() != true) {
                        IronSource.setMetaData("is_child_directed", it.toString())
                    }
                }

                // 同意状態の指定
                AdfurikunMovieOptions.getHasUserConsent()?.let {
                    IronSource.setConsent(it)
                }

                LogUtil.debug("adfurikun", ": init success${logPrefix()}")
            } ?: run {
                val message = ": init is failed. app_key is empty${logPrefix()}"
                LogUtil.debug_e("adfurikun", message)
                notifyInitFail(message)
            }
        }
    }

    /**
     * True only when both app_key and instance_id pass isAdNetworkParamsValid; a null bundle or
     * any exception leaves it false.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        var isCheckParams = false
        // 登録必須項目チェック
        try {
            bundle?.apply {
                if (isAdNetworkParamsValid(getString("app_key"))
                    && isAdNetworkParamsValid(getString("instance_id"))) {
                    isCheckParams = true
                }
            }
        } catch (e: Exception) {
        }
        return isCheckParams
    }

    override fun isPrepared(): Boolean {
        // Readiness comes from the SDK for the stored instanceId, so it reflects the format chosen
        // by isInterstitial().
        val isPrepared: Boolean = if (isInterstitial()) {
            IronSource.isISDemandOnlyInterstitialReady(instanceId)
        } else {
            IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)
        }

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: ${isPrepared}")
        return isPrepared
    }

    override fun play() {
        super.play()
        mIsPlaying = true
        // Cleared so that the next activity created during this playback is the one recorded and
        // paused.
        pausedActivityName = null

        if (isInterstitial()) {
            val target = interstitialListener
                    ?: AdNetworkWorker_IronSourceInterstitialListener(this).also { interstitialListener = it }
            // The listener is set before show so callbacks for this show reach this worker.
            IronSource.setISDemandOnlyInterstitialListener(target)
            IronSource.showISDemandOnlyInterstitial(instanceId)
        } else {
            val target = rewardListener
                    ?: AdNetworkWorker_IronSourceRewardListener(this).also { rewardListener = it }
            IronSource.setISDemandOnlyRewardedVideoListener(target)
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
        }
    }

    override fun preload() {
        // While mIsLoading is true a second call returns early instead of starting another load.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", ": preload - already loading... skip${logPrefix()}")
            return
        }

        // Without a current activity neither super.preload() nor the SDK load runs.
        AdfurikunSdk.currentActivity?.let { activity ->
            super.preload()

            if (isInterstitial()){
                val target = interstitialListener
                    ?: AdNetworkWorker_IronSourceInterstitialListener(this).also { interstitialListener = it }
                IronSource.setISDemandOnlyInterstitialListener(target)
                IronSource.loadISDemandOnlyInterstitial(activity, instanceId)
            } else {
                val target = rewardListener
                    ?: AdNetworkWorker_IronSourceRewardListener(this).also { rewardListener = it }
                IronSource.setISDemandOnlyRewardedVideoListener(target)
                IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
            }
        }
    }

    override fun notifyActivityCreated(activity: Activity?) {
        super.notifyActivityCreated(activity)
        // Only the first activity created while mIsPlaying is true is recorded and paused; later
        // ones are ignored until the name is cleared.
        if (activity != null && mIsPlaying) {
            if (pausedActivityName.isNullOrBlank()) {
                pausedActivityName = activity.javaClass.name
                activity.let {
                    IronSource.onPause(activity)
                }
            }
        }
    }

    override fun notifyActivityDestroyed(activity: Activity?) {
        super.notifyActivityDestroyed(activity)
        // A null activity maps to "", which never equals a recorded non-blank name, so nothing is
        // resumed.
        val name = activity?.javaClass?.name ?: ""
        // onResume runs only when the recorded activity itself is destroyed; the name is then
        // cleared so a later playback can record another.
        if (!pausedActivityName.isNullOrBlank() && pausedActivityName == name) {
            activity.let {
                IronSource.onResume(activity)
            }
            pausedActivityName = null
        }
    }

}
