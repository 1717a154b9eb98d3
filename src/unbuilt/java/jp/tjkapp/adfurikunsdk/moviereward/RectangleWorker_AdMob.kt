/*
 * Serves rectangle ads from Google Mobile Ads by wrapping one of two banner helpers, chosen in
 * initWorker by Util.isAdMobHighVersion and kept in isHighVersion, which later methods branch on.
 * initWorker needs a current activity and an ad unit id. It writes the child-directed and
 * content-rating settings into the global MobileAds request configuration, then creates the
 * matching banner with a listener that turns clicks and load results into notifications. preload
 * loads through that banner, optionally through the Five custom event adapter, while isPrepared
 * and getNativeAdView defer to it. destroy releases both banners and listeners.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.elvovia.ad.FiveAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

internal open class RectangleWorker_AdMob(adNetworkKey: String) : RectangleWorker() {

    override val adNetworkKey = adNetworkKey
    override val adNetworkName: String
        get() = if ("6060" == adNetworkKey) "Google Ads Manager" else "AdMob"

    private var lowerBannerListener: AdMobLowerBannerListener? = null
    private var lowerBanner: AdMobLowerBanner? = null

    private var highBannerListener: AdMobHighBannerListener? = null
    private var highBanner: AdMobHighBanner? = null
    private var adUnitId: String? = null
    /**
     * Set by initWorker; it picks which of the two banner and listener pairs above is used.
     */
    private var isHighVersion = false

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * Valid only when ad_unit_id passes isAdNetworkParamsValid; a null bundle or an exception
     * gives false.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        return try {
            bundle?.let {
                isAdNetworkParamsValid(it.getString(KEY_AD_UNIT_ID))
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    override fun getNativeAdView(): View? {
        // Returns the view of the banner initWorker created; null before init or after destroy.
        return if (isHighVersion) {
            highBanner?.bannerView
        } else {
            lowerBanner?.bannerView
        }
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: init")
        isHighVersion = Util.isAdMobHighVersion()

        // Without a current activity the worker stays uninitialised: no banner is created and
        // preload loads nothing.
        if (AdfurikunSdk.currentActivity != null) {
            adUnitId = params?.getString(KEY_AD_UNIT_ID)

            // A missing ad unit id is only logged; notifyInitFail is not called and no banner is
            // created.
            if (adUnitId.isNullOrBlank()) {
                LogUtil.debug_e("adfurikun", "${getLogPrefix()}: init is failed. ad_unit_id is empty")
                return
            }

            val builder = MobileAds.getRequestConfiguration().toBuilder()
            // The child-directed option maps true to 1, false to 0 and unset to -1 before the
            // families policy is applied.
            builder.setTagForChildDirectedTreatment(AdfurikunMovieOptions.isChildDirected()?.let { if (it) 1 else 0 } ?: -1)

            // A set families policy overrides the child-directed tag unless child-directed is
            // true, and sets the rating to "G" when the policy is on. For example, child-directed
            // false with policy true sets tag 0, then 1, with rating G; child-directed true with
            // policy false keeps tag 1 with an empty rating.
            AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let { isGoogleFamiliesPolicy ->
                val googleFamiliesPolicy = if (isGoogleFamiliesPolicy) 1 else 0
                if (AdfurikunMovieOptions.isChildDirected() != true) {
                    builder.setTagForChildDirectedTreatment(googleFamiliesPolicy)
                }
                builder.setMaxAdContentRating(if (0 != googleFamiliesPolicy) "G" else "")

            } ?: run {
                // With neither option set, the tag becomes the library's unspecified constant.
                if (AdfurikunMovieOptions.isChildDirected() == null) {
                    builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                }
                builder.setMaxAdContentRating("")
            }
            // MobileAds holds this configuration process-wide, so it also governs later requests
            // from other AdMob users in the app.
            MobileAds.setRequestConfiguration(builder.build())

            if (isHighVersion) {
                highBanner = AdMobHighBanner()
                // The listener is built once and reused if initWorker runs again; destroy clears
                // it so the next init builds a new one.
                if (highBannerListener == null) {
                    highBannerListener = object : AdMobHighBannerListener {
                        override fun onClick() {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} HighBannerListener.onClick")
                            notifyClick()
                        }

                        override fun onLoadFail(errorCode: Int, message: String) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} HighBannerListener.onLoadFail errorCode=$errorCode, message=$message")
                            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode, message))
                        }

                        override fun onLoadSuccess() {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} HighBannerListener.onLoadSuccess")
                            notifyLoadSuccess(AdfurikunRectangleAdInfo(this@RectangleWorker_AdMob, adNetworkKey, adUnitId))
                        }
                    }
                }
                highBanner?.setListener(highBannerListener)

            } else {
                lowerBanner = AdMobLowerBanner()
                if (lowerBannerListener == null) {
                    lowerBannerListener = object : AdMobLowerBannerListener {
                        override fun onClick() {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} LowerBannerListener.onClick")
                            notifyClick()
                        }

                        override fun onLoadFail(errorCode: Int) {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} LowerBannerListener.onLoadFail errorCode=$errorCode")
                            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
                        }

                        override fun onLoadSuccess() {
                            LogUtil.debug("adfurikun", "${getLogPrefix()} LowerBannerListener.onLoadSuccess")
                            notifyLoadSuccess(AdfurikunRectangleAdInfo(this@RectangleWorker_AdMob, adNetworkKey, adUnitId))
                        }
                    }
                }
                lowerBanner?.setListener(lowerBannerListener)
            }
        }
    }

    override fun play() {
        super.play()
        // Viewability checking starts only when the ad is played.
        createViewableChecker()
    }

    override fun preload() {
        super.preload()

        // useFive becomes true only when extras pass DfpFiveCustomEventAdapter.isContainsValue and
        // FiveAd.b() returns true; any exception while checking leaves it false.
        var useFive = false
        try {
            extras?.let {
                if (DfpFiveCustomEventAdapter.isContainsValue(it) && FiveAd.b()) {
                    useFive = true
                }
            }
        } catch (e: Exception) {
        }

        // Both banner types get the same arguments, including extras and the user-consent flag; if
        // the banner was never created, nothing is loaded.
        if (isHighVersion) {
            highBanner?.load(
                AdfurikunSdk.currentActivity,
                adUnitId,
                true,
                useFive,
                DfpFiveCustomEventAdapter::class.java,
                extras,
                AdfurikunMovieOptions.hasUserConsent)

        } else {
            lowerBanner?.load(
                AdfurikunSdk.currentActivity,
                adUnitId,
                true,
                useFive,
                DfpFiveCustomEventAdapter::class.java,
                extras,
                AdfurikunMovieOptions.hasUserConsent)
        }
    }

    override fun pause() {
        super.pause()
        // Only the banner created by initWorker is non-null, so only it receives the call.
        lowerBanner?.pause()
        highBanner?.pause()
    }

    override fun resume() {
        super.resume()
        lowerBanner?.resume()
        highBanner?.resume()
    }

    override fun isPrepared(): Boolean {
        var prepare = false
        // Delegates to the active banner's isPrepared; with no banner the result stays false.
        if (isHighVersion) {
            highBanner?.let {
                if (it.isPrepared) {
                    prepare = true
                }
            }
        } else {
            lowerBanner?.let {
                if (it.isPrepared) {
                    prepare = true
                }
            }
        }
        return prepare
    }

    /**
     * Both banners are destroyed and nulled whatever isHighVersion holds, and the listeners are
     * dropped so a later initWorker creates new ones.
     */
    override fun destroy() {
        super.destroy()
        highBanner?.destroy()
        highBanner = null
        lowerBanner?.destroy()
        lowerBanner = null
        highBannerListener = null
        lowerBannerListener = null
    }

    companion object {
        /**
         * Bundle key read both when validating params and when initialising.
         */
        internal const val KEY_AD_UNIT_ID = "ad_unit_id"
    }
}
