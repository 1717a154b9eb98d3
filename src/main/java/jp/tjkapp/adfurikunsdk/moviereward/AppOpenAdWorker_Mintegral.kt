/*
 * Adapts Mintegral splash ads to the AppOpenAdWorker flow. initWorker checks four params, passes
 * COPPA and consent to the SDK, starts SDK init and builds an MBSplashHandler with a load listener
 * and an optional logo. The handler is stored in mbSplashHandler, and preload, isPrepared and
 * destroy do nothing without it. Load results come back through
 * AppOpenAdWorker_MintegralLoadListener. play does not show the ad itself: it hands this worker to
 * AdfurikunAppOpenAdActivity through a static field and starts that activity, and onAdClose
 * reports finish and close.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_Mintegral(private val adNetworkKey: String): AppOpenAdWorker() {
    companion object {
        private const val AD_NETWORK_NAME = "Mintegral"
    }

    override fun getAdNetworkKey() = adNetworkKey
    override fun getAdNetworkName() = AD_NETWORK_NAME

    /**
     * Non-null only after initWorker passed every check and built the handler. A null value makes
     * isPrepared false and turns preload and destroy into no-ops.
     */
    internal var mbSplashHandler: MBSplashHandler? = null
    /**
     * Created once and reused, so repeated initWorker calls attach the same listener to each new
     * handler.
     */
    private var loadListener: AppOpenAdWorker_MintegralLoadListener? = null

    override fun initWorker() {
        LogUtil.debug("adfurikun", ": init${logPrefix()}")

        // With no app context nothing is set up, and mbSplashHandler keeps its previous value.
        AdfurikunSdk.getAppContext()?.let { context ->
            val appKey = params?.getString("app_key") ?: ""
            val appId = params?.getString("app_id") ?: ""
            if (appKey.isBlank() || appId.isBlank()) {
                // AppKey,AppID が存在しないとエラー
                val message = ": init is failed. app_key is empty or app_id is empty${logPrefix()}"
                LogUtil.debug("adfurikun", message)
                AdfurikunEventTracker.sendSevereError(null, message, mGetInfo)
                return
            }

            val placementId = params?.getString("placement_id") ?: ""
            val unitId = params?.getString("unit_id") ?: ""
            if (placementId.isBlank() || unitId.isBlank()) {
                // UnitId,PlacementId が存在しないとエラー
                val message = ": init is failed. placement_id is empty or unit_id is empty${logPrefix()}"
                LogUtil.debug("adfurikun", message)
                AdfurikunEventTracker.sendSevereError(null, message, mGetInfo)
                return
            }

            // MBridgeSdkの初期化
            val mbridgeSdk = MBridgeSDKFactory.getMBridgeSDK()
            val configuration =
                mbridgeSdk.getMBConfigurationMap(appId, appKey)
            // A null configuration ends init quietly, with no severe error event, unlike the param
            // checks above.
            if (configuration == null) {
                return
            }
            // Applied only when the option is set, so null leaves the SDK's own setting. Consent
            // true/false is sent as 1/0.
            AdfurikunMovieOptions.isChildDirected()?.let { isChildDirected ->
                mbridgeSdk.setCoppaStatus(
                    context,
                    isChildDirected
                )
            }
            AdfurikunMovieOptions.getHasUserConsent()?.let { hasUserConsent ->
                mbridgeSdk.setConsentStatus(
                    context,
                    if (hasUserConsent) 1 else 0
                )
            }
            // The callbacks only log. The handler below is built at once, without waiting for init
            // to succeed.
            mbridgeSdk.init(configuration, context, object : SDKInitStatusListener {
                override fun onInitSuccess() {
                    LogUtil.debug("adfurikun", ": SDKInitStatusListener.onInitSuccess${logPrefix()}")
                }

                override fun onInitFail(message: String?) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitFail message: $message")
                }

            })

            // AppOpenAdWorkerのスプラッシュ広告表示用オブジェクト生成
            val handler = MBSplashHandler(placementId, unitId)
            handler.setOrientation(1)
            if (loadListener == null) {
                loadListener = AppOpenAdWorker_MintegralLoadListener(this)
            }
            handler.setSplashLoadListener(loadListener)
            // Any exception while building the logo is swallowed, so the handler is still stored,
            // only without a logo.
            try {
                // アプリロゴを設定(サイズが取れない場合は48dp)
                mAppLogoIcon?.let { resId ->
                    val drawable = ContextCompat.getDrawable(context, resId)
                    var width = drawable?.intrinsicWidth ?: 0
                    var height = drawable?.intrinsicHeight ?: 0
                    // Drawables with no intrinsic size report -1 (a ColorDrawable, for example).
                    // They get a 48dp square instead.
                    if (width <= 0 || height <= 0) {
                        width = GlossomAdsUtils.convertDpToPixel(context, 48).toInt()
                        height = width
                    }
                    val view = ImageView(context)
                    view.setImageResource(resId)
                    handler.setLogoView(view, width, height)
                }
            } catch (ignored: Exception) {}
            // Assigned only after full setup, so an early return above never publishes a
            // half-configured handler.
            mbSplashHandler = handler
        }
    }

    override fun isPrepared(): Boolean {
        val isPrepared = mbSplashHandler?.isReady == true
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun preload() {
        // The mIsLoading guard makes overlapping preload calls start only one load.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", ": preload - already loading... skip${logPrefix()}")
            return
        }

        // super.preload() runs only when a handler exists, so a worker whose init failed is never
        // marked as loading.
        mbSplashHandler?.let { handler ->
            super.preload()
            handler.preLoad()
        }
    }

    override fun play() {
        super.play()

        // With no current activity the flags stay unchanged and nothing is shown.
        AdfurikunSdk.getCurrentActivity()?.let { currentActivity ->
            mIsFailedPlaying = false
            mIsPlaying = true
            // Static hand-off. The activity reads the worker from here, so it must be set before
            // startActivity.
            AdfurikunAppOpenAdActivity.sAdWorker = this
            currentActivity.startActivity(
                Intent(
                    currentActivity,
                    AdfurikunAppOpenAdActivity::class.java
                )
            )
        }
    }

    /**
     * notifyFinishPlaying is skipped after a failed play, but notifyAdClose is always sent.
     */
    fun onAdClose() {
        if (mIsFailedPlaying == false) {
            notifyFinishPlaying()
        }
        notifyAdClose()
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * All four keys must pass. A null bundle or any exception gives false.
     */
    override fun isCheckParams(adNetworkParams: Bundle?): Boolean {
        try {
            adNetworkParams?.let {
                return isAdNetworkParamsValid(it.getString("app_key"))
                        && isAdNetworkParamsValid(it.getString("app_id"))
                        && isAdNetworkParamsValid(it.getString("placement_id"))
                        && isAdNetworkParamsValid(it.getString("unit_id"))
            }
        } catch (ignored: java.lang.Exception) {}
        return false
    }

    override fun destroy() {
        super.destroy()
        // onDestroy runs before the reference is dropped. Clearing the listener makes the next
        // initWorker create a fresh one.
        mbSplashHandler?.onDestroy()
        mbSplashHandler = null
        loadListener = null
    }
}
