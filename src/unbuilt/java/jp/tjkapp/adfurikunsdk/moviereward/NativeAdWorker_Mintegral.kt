/*
 * Connects Mintegral native advanced ads to the NativeAdWorker base. initWorker reads the keys
 * from adParams, starts the Mintegral SDK, and builds a MBNativeAdvancedHandler with a listener
 * that turns SDK callbacks into the base class's notify calls. preload starts a load, isPrepared
 * checks for a loaded ad, and play, pause and resume pass lifecycle calls to the handler. The view
 * is sized to fit a 1.28 aspect ratio. initWorker must run before the other calls do anything,
 * because each handler use is null-safe and does nothing while adHandler is null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.NativeAdvancedAdListener
import com.mbridge.msdk.out.SDKInitStatusListener

class NativeAdWorker_Mintegral(override val adNetworkKey: String) : NativeAdWorker() {
    /**
     * Stays null until initWorker gets an activity and non-blank keys, and is cleared again by
     * destroy.
     */
    private var adHandler: MBNativeAdvancedHandler? = null
    /**
     * Kept in a field so a repeated initWorker reuses the same listener object instead of building
     * a new one.
     */
    private var nativeListener: NativeAdvancedAdListener? = null

    /**
     * Set only by a successful load callback; isPrepared needs it to be non-null.
     */
    private var adInfo: AdfurikunNativeAdInfo? = null

    override val adNetworkName: String
        get() = "Mintegral"

    override val nativeAdView: View?
        get() = adHandler?.adViewGroup

    /**
     * The load, and super.preload too, runs only when a handler exists, so calling preload before
     * initWorker does nothing.
     */
    override fun preload() {
        adHandler?.let {
            super.preload()
            it.load()
        }
    }

    override fun play() {
        super.play()

        // The sound option maps to handler value 2 for ENABLE and 1 for DISABLE; any other status
        // leaves the current setting unchanged.
        when (AdfurikunMovieOptions.soundStatus) {
            AdfurikunSdk.Sound.ENABLE -> {
                adHandler?.setPlayMuteState(2)
            }
            AdfurikunSdk.Sound.DISABLE -> {
                adHandler?.setPlayMuteState(1)
            }
        }


        adHandler?.onResume()

        (nativeAdView?.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            params.gravity = Gravity.CENTER
            // The params are assigned back so the centered gravity takes effect; this only happens
            // if the view already has FrameLayout params, such as those set by updateLayoutSize.
            nativeAdView?.layoutParams = params
        }
    }

    override fun pause() {
        super.pause()

        adHandler?.let { handler ->
            handler.onPause()
        }
    }

    override fun resume() {
        super.resume()

        adHandler?.let { handler ->
            handler.onResume()
        }
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: init")
        // With no current activity, nothing is set up and notifyInitFail is not called either.
        AdfurikunSdk.currentActivity?.also { activity ->
            val appKey = adParams?.getString("app_key") ?: ""
            val appId = adParams?.getString("app_id") ?: ""

            if (appKey.isNotBlank() && appId.isNotBlank()) {
                val placementId = adParams?.getString("placement_id") ?: ""
                val unitId = adParams?.getString("unit_id") ?: ""

                if (placementId.isNotBlank() && unitId.isNotBlank()) {
                    MBridgeSDKFactory.getMBridgeSDK().apply {
                        // If no config map comes back, SDK init is skipped, but the handler below
                        // is still created.
                        getMBConfigurationMap(appId, appKey)?.also { configMap ->
                            AdfurikunMovieOptions.isChildDirected?.also {
                                setCoppaStatus(activity, it)
                            }

                            AdfurikunMovieOptions.hasUserConsent?.also {
                                setConsentStatus(activity, if (it) 1 else 0)
                            }

                            // The init result is only logged; it does not hold back handler
                            // creation or later loads.
                            init(configMap, activity.applicationContext, object : SDKInitStatusListener {
                                override fun onInitFail(s: String?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitFail message: $s")
                                }

                                override fun onInitSuccess() {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitSuccess")
                                }
                            })
                        }
                    }

                    MBNativeAdvancedHandler(activity, placementId, unitId).also { handler ->
                        if (nativeListener == null) {
                            nativeListener = object : NativeAdvancedAdListener {
                                override fun onLoadFailed(mBridgeIds: MBridgeIds?, s: String?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onLoadFailed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $s")
                                    // Load failures are reported with code 0 and the SDK's
                                    // message.
                                    sendLoadFail(adNetworkKey, 0, s)
                                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = s))
                                }

                                override fun onClick(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onClick placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                    notifyClick()
                                }

                                override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onLoadSuccessed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                    // If the ids are null, no success is reported and adInfo stays
                                    // null, so isPrepared stays false.
                                    mBridgeIds?.let {
                                        AdfurikunNativeAdInfo(this@NativeAdWorker_Mintegral, adNetworkKey, it.placementId).also { adInfo ->
                                            notifyLoadSuccess(adInfo)

                                            // isPrepared can report the ad as ready only after
                                            // this assignment, which runs once notifyLoadSuccess
                                            // has returned.
                                            this@NativeAdWorker_Mintegral.adInfo = adInfo
                                        }
                                    }

                                }

                                override fun onLogImpression(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onLogImpression placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                    // The impression callback is what reports the start of
                                    // playback.
                                    notifyMovieStart()
                                }

                                override fun onLeaveApp(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onLeaveApp placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                }

                                override fun showFullScreen(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.showFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                }

                                override fun closeFullScreen(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.closeFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                }

                                override fun onClose(mBridgeIds: MBridgeIds?) {
                                    LogUtil.debug("adfurikun", "${logPrefix()}: NativeAdvancedAdListener.onClose placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                                }
                            }
                        }
                        handler.setAdListener(nativeListener)

                        // The default size is 320x180 dp fitted to 1.28. For example, if that
                        // converts to 640x360 px, the result is 460x360.
                        val adSize = calculateAdSize(Util.convertDpToPx(activity, 320), Util.convertDpToPx(activity, 180))
                        handler.setNativeViewSize(adSize[0], adSize[1])
                        handler.setCloseButtonState(MBMultiStateEnum.negative)
                        // Starts with value 1, the same value play uses when sound is DISABLE.
                        handler.setPlayMuteState(1)
                        handler.autoLoopPlay(3)

                        adHandler = handler
                    }
                } else {
                    LogUtil.debug("adfurikun", "${logPrefix()}: init is failed. placement_id is empty or unit_id is empty")
                    notifyInitFail("${logPrefix()}: init is failed. placement_id is empty or unit_id is empty")
                }
            } else {
                LogUtil.debug("adfurikun", "${logPrefix()}: init is failed. app_key is empty or app_id is empty")
                notifyInitFail("${logPrefix()}: init is failed. app_key is empty or app_id is empty")
            }
        }
    }

    override fun isPrepared(): Boolean {
        // Both a view group from the handler and a loaded adInfo are needed.
        val result = (adHandler?.adViewGroup != null && adInfo != null)

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $result")

        return result
    }

    override fun isProvideTestMode(): Boolean =false

    /** checkParams パラメータに不備はないかチェックする
     *
     * @return 不備があればfalse, 問題なければtrue
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        // A null bundle, any key that fails isAdNetworkParamsValid, or any exception gives false.
        try {
            bundle?.also {
                if (isAdNetworkParamsValid(it.getString("app_key")) &&
                        isAdNetworkParamsValid(it.getString("app_id")) &&
                        isAdNetworkParamsValid(it.getString("placement_id")) &&
                        isAdNetworkParamsValid(it.getString("unit_id"))) {
                    return true
                }
            }
        } catch (e: Exception) {
        }

        return false
    }

    override fun setup(width: Int, height: Int) {
        updateLayoutSize(width, height)
    }

    private fun updateLayoutSize(width: Int, height: Int) {
        val adSize = calculateAdSize(width, height)
        // New params replace any earlier ones each time; before initWorker the handler is null, so
        // this has no effect.
        FrameLayout.LayoutParams(adSize[0], adSize[1]).also {
            it.gravity = Gravity.CENTER
            adHandler?.adViewGroup?.layoutParams = it
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        updateLayoutSize(width, height)
    }

    override fun destroy() {
        super.destroy()
        // The handler is released before being cleared, so later preload, play, pause and resume
        // calls do nothing.
        adHandler?.release()
        adHandler = null

        // With the listener cleared, a later initWorker builds a new one.
        nativeListener = null
        adInfo = null
    }

    companion object {
        // Fits the given size to a 1.28 aspect ratio
        private fun calculateAdSize(width: Int, height: Int): IntArray {
            val rWidth: Int
            val rHeight: Int

            val ffWidth = width.toFloat()
            val ffHeight = height.toFloat()
            // A zero height makes ar infinite, which takes the first branch and gives a width of
            // 0.
            val ar = ffWidth / ffHeight

            // Wider than 1.28 keeps the height and sets width to height times 1.28, truncated. For
            // example, 640x360 has ar of about 1.78 and gives 460x360.
            if (ar > 1.28f) {
                rWidth = (ffWidth / ar * 1.28f).toInt()
                rHeight = height
            } else {
                rWidth = width
                // Otherwise the width is kept and the height becomes width divided by 1.28,
                // truncated. For example, 300x300 gives 300x234.
                rHeight = (ffHeight / 1.28f * ar).toInt()
            }

            return intArrayOf(rWidth, rHeight)
        }
    }
}
