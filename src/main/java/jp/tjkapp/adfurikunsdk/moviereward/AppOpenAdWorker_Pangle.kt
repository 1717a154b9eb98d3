/*
 * Adapts Pangle app-open ads to the AppOpenAdWorker flow. initWorker checks appid and ad_slot_id,
 * builds a PAGConfig with logo, consent and debug settings, starts PAGSdk.init and records the SDK
 * version. preload requests an ad with PAGAppOpenAd.loadAd. The load listener stores the result in
 * appOpenAd, and isPrepared depends on it. play shows that ad with a play listener, then clears
 * appOpenAd, so each loaded ad is shown at most once and a new preload is needed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_Pangle(private val adNetworkKey: String): AppOpenAdWorker() {
    companion object {
        private const val AD_NETWORK_NAME = "Pangle"
    }

    override fun getAdNetworkKey() = adNetworkKey
    override fun getAdNetworkName() = AD_NETWORK_NAME

    /**
     * Read by preload and isPrepared. It is stored even when validation fails, so both recheck it
     * for blankness.
     */
    private var adSlotId: String? = null
    /**
     * Set by AppOpenAdWorker_PangleLoadListener on load. Cleared by play and destroy.
     */
    var appOpenAd: PAGAppOpenAd? = null

    private var loadListener: AppOpenAdWorker_PangleLoadListener? = null
    private var playListener: AppOpenAdWorker_PanglePlayListener? = null

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init${logPrefix()}")

        AdfurikunSdk.getAppContext()?.let {context ->
            val appId = params?.getString("appid")
            adSlotId = params?.getString("ad_slot_id")
            if (appId == null
                || appId.isBlank()
                || adSlotId == null
                || adSlotId!!.isBlank()
            ) {
                // AppID,AdSlotIdが存在しないとエラー
                val message = ": init is failed. app_id or ad_slot_id is empty${logPrefix()}"
                LogUtil.debug_e("adfurikun", message)
                AdfurikunEventTracker.sendSevereError(null, message, mGetInfo)
                return
            }

            val config: PAGConfig.Builder = PAGConfig.Builder()
                .also { builder ->
                    mAppLogoIcon?.let { resId ->
                        builder.appIcon(resId)
                    }
                    builder.appId(appId)
                    builder.useTextureView(true)
                    // If the linked SDK lacks these setters, the NoSuchMethodError is caught and
                    // only the consent settings are skipped.
                    try {
                        AdfurikunMovieOptions.isChildDirected()?.let {
                            builder.setChildDirected(if (it) 1 else 0)
                        }
                        AdfurikunMovieOptions.getHasUserConsent()?.let {
                            builder.setGDPRConsent(
                                if (it) 1 else 0
                            )
                        }
                    } catch (ignored: NoSuchMethodError) {
                    }
                    // The global ad-network test mode turns debug logging on. Otherwise this
                    // worker's own mIsTestMode decides.
                    builder.debugLog(
                        if (AdfurikunSdk.isAdNetworkTestMode()) true else mIsTestMode
                    )
                }
            // The callbacks only log. preload does not wait for init to finish.
            PAGSdk.init(context, config.build(), object : PAGSdk.PAGInitCallback {
                override fun success() {
                    LogUtil.debug("adfurikun", ": PAGInitCallback.success${logPrefix()}")
                }

                override fun fail(code: Int, message: String?) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: PAGInitCallback.fail code: $code, message: $message")
                }
            })

            val sdkVer = PAGSdk.getSDKVersion()
            // A null version is stored as "".
            mSdkVersion = if (sdkVer != null) sdkVer else ""
            LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    override fun isPrepared(): Boolean {
        // Ready needs a usable slot id and a loaded, not yet shown ad.
        val isPrepared = adSlotId != null && !adSlotId!!.isBlank() && appOpenAd != null
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun", ": preload - already loading... skip${logPrefix()}")
            return
        }

        // A local copy turns null into "" and avoids rereading the mutable field.
        val adSlotId = this.adSlotId ?: ""
        if (adSlotId.isBlank()) {
            return
        }

        if (loadListener == null) {
            loadListener = AppOpenAdWorker_PangleLoadListener(this)
        }

        // super.preload() marks loading only when a request is really sent.
        loadListener?.let { listener ->
            super.preload()
            val request = PAGAppOpenRequest()
            // adnwTimeout is multiplied by 1000 for the request, so 10 becomes 10000.
            request.setTimeout(adnwTimeout * 1000)
            PAGAppOpenAd.loadAd(adSlotId, request, listener)
        }
    }

    override fun play() {
        super.play()

        // If no ad is loaded or no activity is current, nothing is shown and no flag changes.
        appOpenAd?.let { ad ->
            AdfurikunSdk.getCurrentActivity()?.let {currentActivity ->
                mIsPlaying = true
                if (playListener == null) {
                    playListener = AppOpenAdWorker_PanglePlayListener(this)
                }
                ad.setAdInteractionListener(playListener)
                ad.show(currentActivity)
            }
        }
        // Cleared whether or not show ran, so a stale ad is never shown twice.
        appOpenAd = null
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Both keys must pass. A null bundle or any exception gives false.
     */
    override fun isCheckParams(adNetworkParams: Bundle?): Boolean {
        try {
            adNetworkParams?.let {
                return isAdNetworkParamsValid(it.getString("appid"))
                        && isAdNetworkParamsValid(it.getString("ad_slot_id"))
            }
        } catch (ignored: java.lang.Exception) {}
        return false
    }

    /**
     * Only references are dropped. The loaded ad gets no explicit release call.
     */
    override fun destroy() {
        super.destroy()
        loadListener = null
        playListener = null
        appOpenAd = null
    }
}
