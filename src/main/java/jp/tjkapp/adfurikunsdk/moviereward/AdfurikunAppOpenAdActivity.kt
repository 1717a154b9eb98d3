/*
 * Full-screen activity that shows a splash ad from the Mintegral SDK. The ad handler comes from
 * the AppOpenAdWorker_Mintegral stored in sAdWorker. onCreate checks the handler is ready and
 * shows the ad into a FrameLayout. The listener passes show success, show failure and dismissal
 * back to that worker, and closeAd detaches it and ends the activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds

class AdfurikunAppOpenAdActivity : Activity() {
    private var container: FrameLayout? = null
    /**
     * Makes closeAd act once, since both a show failure and a dismissal lead to it.
     */
    private var finishing = false

    /**
     * Forwards each show result to whichever worker is stored in sAdWorker at the time of the
     * callback.
     */
    private val playListener: MBSplashShowListener? = object : MBSplashShowListener {
        override fun onShowSuccessed(ids: MBridgeIds?) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onShowSuccessed")
            sAdWorker?.notifyPlaySuccess()
        }

        override fun onShowFailed(ids: MBridgeIds?, message: String?) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onShowFailed")
            // Failure code 0 is used, and a null message is sent as "".
            sAdWorker?.notifyPlayFail(0, message ?: "")
            closeAd()
        }

        override fun onDismiss(ids: MBridgeIds?, type: Int) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onDismiss")
            // The worker is told about the close before the activity finishes.
            sAdWorker?.onAdClose()
            closeAd()
        }

        override fun onAdClicked(ids: MBridgeIds?) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onAdClicked")
        }

        override fun onAdTick(ids: MBridgeIds?, millis: Long) {
        }

        override fun onZoomOutPlayStart(ids: MBridgeIds?) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onZoomOutPlayStart")
        }

        override fun onZoomOutPlayFinish(ids: MBridgeIds?) {
            LogUtil.debug("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onZoomOutPlayFinish")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the splash handler is missing or reports it is not ready, the failure is reported and
        // the activity closes without showing anything.
        if (sAdWorker?.mbSplashHandler?.isReady() != true) {
            sAdWorker?.notifyPlayFail()
            finish()
            return
        }
        container = FrameLayout(this)
        setContentView(container)
        sAdWorker?.mbSplashHandler?.setSplashShowListener(playListener)
        sAdWorker?.mbSplashHandler?.show(container)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) { // 戻るキーは無効
            false
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Detaches the listener and clears sAdWorker before calling finish, so later splash callbacks
     * can't reach a worker that is gone.
     */
    private fun closeAd() {
        if (finishing) return
        finishing = true
        sAdWorker?.mbSplashHandler?.setSplashShowListener(null)
        sAdWorker = null
        finish()
    }

    companion object {
        /**
         * Shared hand-off from the worker to this activity. closeAd() clears it so it does not
         * outlive the activity.
         */
        internal var sAdWorker: AppOpenAdWorker_Mintegral? = null
    }
}
