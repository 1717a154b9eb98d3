/*
 * Loads an AdColony banner or medium-rectangle ad for the mediation layer and hands the resulting
 * view to it. initWorker reads app_id, zone_id and all_zones from params and configures the
 * AdColony SDK with privacy and test-mode options. preload then requests an ad view for zoneId
 * through one shared listener. That listener stores the filled view in adView, which isPrepared,
 * nativeAdView and play all depend on, and destroy releases it. initWorker must set zoneId before
 * preload can request anything.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyZone

internal class BannerWorker_AdColony(override val adNetworkKey: String) : BannerWorker() {

    /**
     * Set only in initWorker; preload returns without requesting when it is null or blank.
     */
    private var zoneId: String? = null
    /**
     * Read only for the init check, where either this or zoneId being present lets init proceed.
     */
    private var allZones: Array<String>? = null
    /**
     * Holds the view from the last filled request; non-null means prepared, and destroy clears it.
     */
    private var adView: AdColonyAdView? = null
    /**
     * Created once by getAdListener and reused for every request.
     */
    private var adListener: AdColonyAdViewListener? = null

    override val nativeAdView: View?
        get() = adView

    override val adNetworkName: String
        get() = "AdColony"

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init" + logTag)
        val activity = AdfurikunSdk.getCurrentActivity()
        // Without a current activity nothing is configured and no init failure is reported.
        if (activity != null) {
            // The return at the end of this block leaves initWorker, so the app_id failure below
            // runs only when app_id is absent.
            params?.getString("app_id")?.apply {
                allZones = params?.getStringArray("all_zones")
                zoneId = params?.getString("zone_id")
                // Init fails only when both are missing; for example, an empty all_zones with
                // zone_id present still configures the SDK.
                if (allZones.isNullOrEmpty() && zoneId.isNullOrBlank()) {
                    LogUtil.debug_e("adfurikun", ": init is failed. zone_id & all_zones is empty" + logTag)
                    notifyInitFailed(": init is failed. zone_id & all_zones is empty" + logTag)
                } else {
                    val option = AdColonyAppOptions()
                    AdfurikunMovieOptions.isChildDirected?.let {
                        option.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, it)
                    }
                    // This flag sets COPPA only if isChildDirected is not true; for example,
                    // isChildDirected false with families true sets COPPA true, while
                    // isChildDirected true keeps its own COPPA value.
                    AdfurikunMovieOptions.isGoogleFamiliesPolicy?.let {
                        option.setIsChildDirectedApp(it)
                        if (AdfurikunMovieOptions.isChildDirected != true) {
                            option.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, it)
                        }
                    }
                    // Any known consent marks GDPR as required; the consent string is "1" for true
                    // and "0" for false.
                    AdfurikunMovieOptions.hasUserConsent?.let {
                        option.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                        option.setPrivacyConsentString(AdColonyAppOptions.GDPR, if (it) "1" else "0")
                    }
                    // Test mode is on if either the SDK-wide flag or this worker's flag is set.
                    option.setTestModeEnabled(AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode)
                    AdColony.configure(activity, option, this)
                }
                // Recorded whenever app_id exists, including when init failed because zones were
                // missing.
                mSdkVersion = AdColony.getSDKVersion()
                LogUtil.debug("adfurikun", "$logTag: >>>>>> sdk_version:${mSdkVersion}")
                return
            }
            LogUtil.debug_e("adfurikun", ": init is failed. app_id is empty" + logTag)
            notifyInitFailed(": init is failed. app_id is empty" + logTag)
        }
    }

    /**
     * Requires both app_id and zone_id, while initWorker accepts all_zones in place of zone_id;
     * any exception while reading counts as invalid.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        if (bundle == null) return false
        return try {
            isAdNetworkParamsValid(bundle.getString("app_id")) && isAdNetworkParamsValid(bundle.getString("zone_id"))
        } catch (e: Exception) {
            false
        }
    }

    override fun isPrepared(): Boolean {
        val prepared = adView != null
        LogUtil.debug("adfurikun", logTag + ": try isPrepared: " + prepared)
        return prepared
    }

    override fun isProvideTestMode(): Boolean = false

    /**
     * Skips while a request is in flight; mIsLoading is set before the request, so a repeated call
     * is ignored.
     */
    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun", ": preload - already loading... skip" + logTag)
            return
        }

        val zone = zoneId
        if (zone.isNullOrBlank()) {
            LogUtil.debug("adfurikun", ": preload - zone_id is null. can not init" + logTag)
            return
        }
        super.preload()

        mIsLoading = true
        // The size follows isRectangle: medium rectangle for rectangles, the standard banner
        // otherwise. The result arrives through the shared listener.
        AdColony.requestAdView(zone, getAdListener(), if (isRectangle()) AdColonyAdSize.MEDIUM_RECTANGLE else AdColonyAdSize.BANNER)
    }

    /**
     * Shows nothing itself; with a loaded view it starts the viewable checker only once, guarded
     * by viewableCheckerStarted.
     */
    override fun play() {
        val currentAdView = adView
        if (currentAdView != null) {
            if (!viewableCheckerStarted) {
                viewableCheckerStarted = true
                createViewableChecker()
            }
        } else {
            // Calling play before any fill reports a play failure instead.
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    private fun getAdListener(): AdColonyAdViewListener {
        if (adListener == null) {
            adListener = object : AdColonyAdViewListener() {
                override fun onClicked(view: AdColonyAdView?) {
                    super.onClicked(view)
                    LogUtil.debug("adfurikun", ": onClicked" + logTag)
                    notifyClick()
                }

                override fun onClosed(view: AdColonyAdView?) {
                    super.onClosed(view)
                    LogUtil.debug("adfurikun", ": onClosed" + logTag)
                }

                override fun onLeftApplication(view: AdColonyAdView?) {
                    super.onLeftApplication(view)
                    LogUtil.debug("adfurikun", ": onLeftApplication" + logTag)
                }

                override fun onOpened(view: AdColonyAdView?) {
                    super.onOpened(view)
                    LogUtil.debug("adfurikun", ": onOpened" + logTag)
                }

                // Storing the view makes isPrepared true; the ad info carries the zone id the view
                // reports, not zoneId.
                override fun onRequestFilled(adColonyAdView: AdColonyAdView) {
                    LogUtil.debug("adfurikun", ": onRequestFilled" + logTag)
                    adView = adColonyAdView
                    val adInfo = if (isRectangle()) {
                        AdfurikunRectangleAdInfo(this@BannerWorker_AdColony, adNetworkKey, adColonyAdView.zoneId)
                    } else {
                        AdfurikunBannerAdInfo(this@BannerWorker_AdColony, adNetworkKey, adColonyAdView.zoneId)
                    }
                    notifyLoadSuccess(adInfo)
                }

                override fun onRequestNotFilled(zone: AdColonyZone?) {
                    super.onRequestNotFilled(zone)
                    LogUtil.debug("adfurikun", ": onRequestNotFilled" + logTag)
                    // No fill is reported twice: through sendLoadFail with code 0 and through
                    // notifyLoadFail with the same message.
                    sendLoadFail(adNetworkKey, 0, "no fill")
                    notifyLoadFail(AdNetworkError(adNetworkKey, null, "no fill"))
                }
            }
        }
        // Non-null here because the block above assigns it whenever it was null.
        return adListener!!
    }

    /**
     * The base cleanup runs first, then the view is destroyed and dropped so isPrepared returns
     * false.
     */
    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
    }

    companion object
}
