/*
 * Wraps the IronSource demand-only banner API as a banner or rectangle ad worker. Companion state
 * is shared by all instances: a counter that marks the most recently initialized worker and a weak
 * reference to the single current banner layout. initWorker reads app_key and instance_id, takes a
 * token from the counter and starts the SDK; preload destroys any earlier banner, creates a new
 * layout whose listener acts only on this worker's instance id, and loads it. A matching load
 * callback sets bannerLoaded, which isPrepared and play require along with a live layout.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.utils.IronSourceUtils
import java.lang.ref.WeakReference

class BannerWorker_IronSource (override val adNetworkKey: String) : BannerWorker() {

    companion object {
        /**
         * Increased by every initWorker in every instance, so its current value matches the token
         * of the worker that was initialized last.
         */
        private var instanceCounter: Long = 0
        /**
         * Shared by all workers and held weakly, so it can read null once the layout is collected;
         * getNativeAdView then returns null.
         */
        private var layoutRef = WeakReference<ISDemandOnlyBannerLayout>(null)
    }

    /**
     * Read from params at init; listener callbacks are acted on only when this is non-blank and
     * equal to the reported id.
     */
    private var instanceId: String? = null
    /**
     * The counter value taken at this worker's init and compared in destroy.
     */
    private var instanceToken: Long = 0
    private var bannerLoaded = false

    override val adNetworkName: String
        get() = "IronSource"

    override fun getNativeAdView(): View? {
        return layoutRef.get()
    }

    override fun destroy() {
        super.destroy()
        // Only the worker initialized last tears down the shared layout. For example, if A gets
        // token 1 and B gets token 2, A.destroy sees counter 2 ≠ 1 and leaves B's banner alone.
        if (instanceCounter == instanceToken) {
            layoutRef.get()?.run {
                removeBannerListener()
                IronSource.destroyISDemandOnlyBanner(instanceId)
            }
            // The shared reference is cleared even when the layout had already been collected.
            layoutRef = WeakReference<ISDemandOnlyBannerLayout>(null)
        }
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logTag()}: init")
        // With no current activity, init returns without reporting a failure.
        val context = AdfurikunSdk.getCurrentActivity() ?: return
        // A missing app_key takes the run branch and reports an init failure; instance_id is not
        // checked here.
        params?.getString("app_key")?.let { appKey ->
            instanceId = params?.getString("instance_id")
            instanceCounter += 1
            instanceToken = instanceCounter

            IronSource.initISDemandOnly(
                context.applicationContext,
                appKey,
                IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.BANNER
            )

            AdNetworkSetting.setIronSource()

            val version = IronSourceUtils.getSDKVersion()
            mSdkVersion = version
            LogUtil.debug("adfurikun", "${logTag()}: init success")
        } ?: run {
            val errorMessage = "${logTag()}: init is failed. app_key is empty"
            LogUtil.debug_e("adfurikun", errorMessage)
            notifyInitFail(errorMessage)
        }
    }

    override fun isCheckParams(bundle: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
    }

    override fun isPrepared(): Boolean {
        // Both a live layout and a matching load are required.
        val prepared = layoutRef.get() != null && bannerLoaded
        LogUtil.debug("adfurikun", "${logTag()}: try isPrepared: $prepared")
        return prepared
    }

    // IronSourceの広告再生ではテストモードが使えない
    override fun isProvideTestMode(): Boolean = false

    override fun play() {
        if (layoutRef.get() == null || !bannerLoaded) {
            val error = AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
            notifyMovieFailed(error)
            return
        }
        if (!viewableCheckerStarted) {
            viewableCheckerStarted = true
            createViewableChecker()
        }
    }

    override fun preload() {

        // A load in progress skips this call; the flag is set only after super.preload has run.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${logTag()}: preload - already loading... skip")
            return
        }

        // With no activity, this returns before super.preload and before the loading flag is set.
        val activity = AdfurikunSdk.getCurrentActivity() ?: return

        super.preload()

        mIsLoading = true
        bannerLoaded = false

        // The previous banner for this instance id is destroyed and the shared reference cleared
        // before a new layout is made, so only one layout is live at a time.
        IronSource.destroyISDemandOnlyBanner(instanceId)
        layoutRef = WeakReference<ISDemandOnlyBannerLayout>(null)
        val layout = IronSource.createBannerForDemandOnly(activity, if (isRectangleAd()) ISBannerSize.RECTANGLE else ISBannerSize.BANNER
        )
        layout.setBannerDemandOnlyListener(object : ISDemandOnlyBannerListener {
            override fun onBannerAdLoaded(instanceId: String?) {
                // Each callback checks the id the same way. For example, when this worker's
                // instanceId is null, every callback is ignored, even one that reports a null id.
                if (!this@BannerWorker_IronSource.instanceId.isNullOrBlank() &&
                    instanceId == this@BannerWorker_IronSource.instanceId
                ) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: ISDemandOnlyBannerListener.onBannerAdLoaded instanceId: $instanceId"
                    )
                    val adInfo = if (isRectangleAd()) {
                        AdfurikunRectangleAdInfo(this@BannerWorker_IronSource, adNetworkKey, this@BannerWorker_IronSource.instanceId)
                    } else {
                        AdfurikunBannerAdInfo(this@BannerWorker_IronSource, adNetworkKey, this@BannerWorker_IronSource.instanceId)
                    }
                    notifyLoadSuccess(adInfo)
                    // The flag is set after the success is notified.
                    bannerLoaded = true
                }
            }

            override fun onBannerAdLoadFailed(
                instanceId: String?,
                error: IronSourceError?
            ) {
                if (!this@BannerWorker_IronSource.instanceId.isNullOrBlank() &&
                    instanceId == this@BannerWorker_IronSource.instanceId
                ) {
                    LogUtil.debug(
                            "adfurikun",
                            "${logTag()}: ISDemandOnlyBannerListener.onBannerAdLoadFailed " +
                                    "instanceId: $instanceId, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}"
                        )
                    // A missing error falls back to code 0 and an empty message, both in the
                    // report and in the notified AdNetworkError.
                    reportLoadFail(adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: "")

                    val adNetworkError =
                        AdNetworkError(adNetworkKey, error?.errorCode ?: 0, error?.errorMessage ?: "")
                    notifyLoadFail(adNetworkError)
                }
            }

            // Shown and left-application events are only logged, and only the click below reaches
            // the worker's callbacks.
            override fun onBannerAdShown(instanceId: String?) {
                if (!this@BannerWorker_IronSource.instanceId.isNullOrBlank() &&
                    instanceId == this@BannerWorker_IronSource.instanceId
                ) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: ISDemandOnlyBannerListener.onBannerAdShown instanceId: $instanceId"
                    )
                }
            }

            override fun onBannerAdClicked(instanceId: String?) {
                if (!this@BannerWorker_IronSource.instanceId.isNullOrBlank() &&
                    instanceId == this@BannerWorker_IronSource.instanceId
                ) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: ISDemandOnlyBannerListener.onBannerAdClicked instanceId: $instanceId"
                    )
                    notifyClick()
                }
            }

            override fun onBannerAdLeftApplication(instanceId: String?) {
                if (!this@BannerWorker_IronSource.instanceId.isNullOrBlank() &&
                    instanceId == this@BannerWorker_IronSource.instanceId
                ) {
                    LogUtil.debug(
                        "adfurikun",
                        "${logTag()}: ISDemandOnlyBannerListener.onBannerAdLeftApplication instanceId: $instanceId"
                    )
                }
            }
        })

        // The reference is stored after the listener is attached; the local layout keeps the
        // banner strongly reachable while the load call below runs.
        layoutRef = WeakReference<ISDemandOnlyBannerLayout>(layout)

        IronSource.loadISDemandOnlyBanner(activity, layoutRef.get(), instanceId)

    }

}
