/*
 * Runs AdMob app-open ads for the base worker. initWorker reads ad_unit_id and writes the
 * process-wide MobileAds request configuration from the child-directed and families-policy
 * options. preload loads one AppOpenAd in portrait through a load callback that is built once.
 * play shows the stored ad on the current activity and turns full-screen callbacks into the base
 * notify calls. appOpenAd is the shared state: it is set on load and cleared on load failure, show
 * failure, dismissal and destroy, and isPrepared reads it, so each loaded ad can be shown at most
 * once.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * createWorker builds this class by reflection through this one-String constructor.
 */
internal class AppOpenAdWorker_AdMob(private val adNetworkKey: String) : AppOpenAdWorker() {
    private var appOpenAd: AppOpenAd? = null

    private var adUnitId: String? = null
    private var loadListener: AppOpenAd.AppOpenAdLoadCallback? = null
    private var playListener: FullScreenContentCallback? = null

    override fun destroy() {
        super.destroy()
        appOpenAd = null
        loadListener = null
        playListener = null
    }

    override fun getAdNetworkKey() = adNetworkKey

    override fun getAdNetworkName() = "AdMob"

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: init")

        adUnitId = params?.getString("ad_unit_id")

        // Starts from the current global configuration, so settings this worker does not touch are
        // kept.
        val rcBuilder = MobileAds.getRequestConfiguration().toBuilder()

        // Tag For Child-Directed
        val isChildDirectedValue = AdfurikunMovieOptions.isChildDirected()
        // true or false maps to the matching tag; a null option leaves it unspecified.
        isChildDirectedValue?.let {
            rcBuilder.setTagForChildDirectedTreatment(
                if (it) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            )
        } ?: run {
            rcBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
        }

        // GoogleFamiliesPolicy (rating option)
        AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
            // Example: isChildDirected false and families policy true, so the tag set above
            // (FALSE) is replaced by TRUE and the rating is capped at G.
            val convertTagForChildDirectedTreatment = if (it) {
                // Tag For Child-Directed Treatment
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
            } else {
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            }
            // If not already set for Child-directed, set it
            if (AdfurikunMovieOptions.isChildDirected() != true) {
                rcBuilder.setTagForChildDirectedTreatment(convertTagForChildDirectedTreatment)
            }

            val convertTagForContentRatingValue = if (it) {
                // Maximum Ad Content Rating (G, PG, T, MA)
                RequestConfiguration.MAX_AD_CONTENT_RATING_G
            } else {
                RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED
            }
            rcBuilder.setMaxAdContentRating(convertTagForContentRatingValue)
        } ?: run {
            // If not already set for Child-directed, set it
            if (AdfurikunMovieOptions.isChildDirected() == null) {
                rcBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
            }
            // Without a families-policy option, any content-rating cap is cleared.
            rcBuilder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED)
        }

        val requestConfig = rcBuilder.build()
        // This is global to the process and applies to every later AdMob request, not only this
        // worker's.
        MobileAds.setRequestConfiguration(requestConfig)

        // A missing unit id is logged and reported as a severe error, but init still completes.
        if (adUnitId.isNullOrBlank()) {
            val errMsg = "${logPrefix()}: init is failed. ad_unit_id is empty"
            LogUtil.debug("adfurikun", errMsg)
            AdfurikunEventTracker.sendSevereError(null, errMsg, mGetInfo, null, null, null)
        }
    }

    override fun isCheckParams(params: Bundle?): Boolean {
        // A null bundle, or any exception while checking, counts as invalid.
        params ?: return false
        return try {
            isAdNetworkParamsValid(params.getString("ad_unit_id"))
        } catch (e: Exception) {
            false
        }
    }

    override fun isProvideTestMode() = false

    override fun preload() {
        // A second preload during a load is ignored and does not start another request.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${logPrefix()}: preload - already loading... skip")
            return
        }

        // With no app context, nothing runs, including super.preload, so no lookup id or lookup
        // event.
        val context = AdfurikunSdk.getAppContext() ?: return
        // Built once and reused on every later preload.
        if (loadListener == null) {
            loadListener = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: AppOpenAdLoadCallback.onAdFailedToLoad code: ${error.code}")
                    notifyLoadError(error.code, error.message)
                    // Cleared after the failure is reported, so isPrepared then returns false.
                    appOpenAd = null
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: AppOpenAdLoadCallback.onAdLoaded")
                    // Stored before notifyLoadSuccess, so a listener checking isPrepared already
                    // sees true.
                    appOpenAd = ad
                    notifyLoadSuccess()
                }
            }
        }

        val listener = loadListener ?: return

        // Runs only after the guards, so the lookup id and start time mark the real request.
        super.preload()
        val request = AdRequest.Builder().build()
        AppOpenAd.load(context, adUnitId ?: "", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, listener)
    }

    override fun isPrepared(): Boolean {
        val isPrepared = appOpenAd != null
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        super.play()

        // With no ad or no activity, play returns quietly and reports no failure.
        val ad = appOpenAd ?: return
        val activity = AdfurikunSdk.getCurrentActivity()
        activity ?: return

        mIsPlaying = true
        // Reset for each show, so a failure from an earlier show does not suppress this show's
        // finish event.
        mIsFailedPlaying = false

        // Built once; it reads appOpenAd and mIsFailedPlaying when each callback fires.
        if (playListener == null) {
            playListener = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    LogUtil.debug("adfurikun", "${logPrefix()}: FullScreenContentCallback.onAdClicked")
                }

                override fun onAdDismissedFullScreenContent() {
                    LogUtil.debug("adfurikun", "${logPrefix()}: FullScreenContentCallback.onAdDismissedFullScreenContent")
                    // Cleared so the same ad cannot be shown again.
                    appOpenAd = null
                    // Finish is sent only when the show did not fail; close is always sent.
                    if (!mIsFailedPlaying) {
                        notifyFinishPlaying()
                    }
                    notifyAdClose()
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: FullScreenContentCallback.onAdFailedToShowFullScreenContent code: ${error.code}")
                    // notifyPlayFail also sets mIsFailedPlaying.
                    appOpenAd = null
                    notifyPlayFail(error.code, error.message)
                }

                override fun onAdImpression() {
                    LogUtil.debug("adfurikun", "${logPrefix()}: FullScreenContentCallback.onAdImpression")
                    // The impression, not the show callback, counts as play success and takes the
                    // lookup-id snapshot.
                    notifyPlaySuccess()
                }

                override fun onAdShowedFullScreenContent() {
                    LogUtil.debug("adfurikun", "${logPrefix()}: FullScreenContentCallback.onAdShowedFullScreenContent")
                }
            }
        }

        // Attached before show so no full-screen callback is missed.
        ad.fullScreenContentCallback = playListener

        ad.show(activity)
    }

    companion object
}
