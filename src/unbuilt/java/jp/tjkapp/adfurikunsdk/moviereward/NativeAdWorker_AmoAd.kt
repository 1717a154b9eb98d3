/*
 * Loads and shows an AMoAd main-video native ad. initWorker must run first: it reads the sid,
 * prepares the shared view manager and creates the video view with its playback listener. preload
 * relies on the state that initWorker sets up. preload renders on the main thread and lazily
 * creates the failure and native listeners. The native listener then sets isLoaded, which
 * isPrepared and setup read. destroy releases the view and the listeners.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.amoad.AMoAdNativeFailureListener
import com.amoad.AMoAdNativeMainVideoView
import com.amoad.AMoAdNativeViewManager

internal class NativeAdWorker_AmoAd constructor(override val adNetworkKey: String) :
    NativeAdWorker() {
    private var adNetworkSid: String? = null
    private var nativeView: AMoAdNativeMainVideoView? = null
    private var viewManager: AMoAdNativeViewManager? = null
    private var nativeListener: AmoAdNativeListener? = null
    private var failureListener: AMoAdNativeFailureListener? = null
    private var videoViewListener: AmoAdMainVideoViewListener? = null
    /**
     * Written by AmoAdNativeListener when an image result arrives. It stays false until an image
     * succeeds.
     */
    var isLoaded = false

    override val adNetworkName: String
        get() = "AmoAd"

    override val isProvideTestMode: Boolean
        get() = false

    override fun isCheckParams(bundle: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.AMOAD)
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", tag() + ": AfiO init")
        // With no app context this returns without calling notifyInitFail.
        val appContext = AdfurikunSdk.getAppContext() ?: return
        // SIDを取得・チェック
        adNetworkSid = params?.getString("sid")
        // A blank sid also leaves viewManager null, so a later preload does nothing.
        if (adNetworkSid.isNullOrBlank()) {
            val logStr = tag() + ": init is failed. sid is empty"
            LogUtil.debug("adfurikun", logStr)
            notifyInitFail(logStr)
            return
        }

        try {
            AdNetworkSetting.setAmoAd(mIsTestMode)

            // ####################################
            // ライブラリ準備 & View作成
            // ####################################
            val manager = AMoAdNativeViewManager.getInstance(appContext)
            // The manager is only stored after prepareAd returns without throwing.
            manager.prepareAd(adNetworkSid, true, true)
            viewManager = manager

            // View生成・準備
            val view = AMoAdNativeMainVideoView(appContext)
            // This tag matches the template tag passed to renderAd and updateAd in preload.
            view.tag = "AMoAdNativeViewMainVideo"
            // The playback listener is created once and reused if initWorker runs again.
            if (videoViewListener == null) {
                videoViewListener = AmoAdMainVideoViewListener(this)
            }

            view.setListener(videoViewListener)
            nativeView = view

            mSdkVersion = "5.2.25"
            LogUtil.debug("adfurikun", tag() + ": >>>>>> sdk_version:" + mSdkVersion)
        } catch (exception: Exception) {
            val logStr = tag() + ": init is failed. sid is invalid"
            LogUtil.debug("adfurikun", logStr)
            notifyInitFail(logStr)
        }
    }

    // 広告をロード
    override fun preload() {
        // Preload needs both a sid and a prepared manager. If getMainThreadHandler returns null,
        // nothing is posted.
        if (!adNetworkSid.isNullOrBlank()) {
            viewManager?.let { manager ->
                // Rendering has to run on the main thread
                AdfurikunSdk.getMainThreadHandler()?.post {
                    super.preload()
                    // The failure and native listeners are created on first use and saved through
                    // apply, so later preloads reuse the same instances.
                    manager.renderAd(
                        adNetworkSid,
                        "AMoAdNativeViewMainVideo",
                        nativeView,
                        failureListener ?: AMoAdNativeFailureListener { _, _, _ ->
                            LogUtil.debug("adfurikun", tag() + ": AMoAdNativeFailureListener.onFailure")
                            notifyLoadFail(AdNetworkError(adNetworkKey))
                        }.apply { failureListener = this },
                        nativeListener ?: AmoAdNativeListener(this, this).apply { nativeListener = this },
                        null,
                        null
                    )
                    // updateAd is called with the same sid and tag right after rendering.
                    manager.updateAd(adNetworkSid, "AMoAdNativeViewMainVideo")
                }
            }
        }
    }

    override fun isPrepared(): Boolean {
        // After destroy nativeView is null, so this returns false even if isLoaded is still true.
        var isOk = (null != nativeView && isLoaded)
        LogUtil.debug("adfurikun", tag() + ": try isPrepared: " + isOk)
        return isOk
    }

    override fun setup(width: Int, height: Int) {
        // The size is applied only once an image has loaded. changeAdSize below applies it at any
        // time.
        if (isLoaded) {
            nativeView?.layoutParams = FrameLayout.LayoutParams(width, height)
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        nativeView?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    override fun getNativeAdView(): View? {
        return nativeView
    }

    override fun destroy() {
        super.destroy()
        viewManager = null
        nativeView?.removeAllViews()
        // The playback listener is detached before the view reference is dropped. The cleared
        // nativeListener is recreated on the next preload.
        nativeView?.setListener(null)
        nativeView = null
        nativeListener = null
    }
}
