/*
 * Forwards Mintegral splash load callbacks to the owning worker. Failure passes the SDK code and
 * message to notifyLoadError, success calls notifyLoadSuccess, and zoom-out support is only
 * logged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBridgeIds

class AppOpenAdWorker_MintegralLoadListener(private val worker: AppOpenAdWorker_Mintegral): MBSplashLoadListener {
    override fun isSupportZoomOut(mBridgeIds: MBridgeIds?, isSupportZoomOut: Boolean) {
        LogUtil.debug("adfurikun", ": MBSplashLoadListener.isSupportZoomOut${worker.logPrefix()}")
    }

    override fun onLoadFailed(mBridgeIds: MBridgeIds?, errorMsg: String?, code: Int) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: MBSplashLoadListener.onLoadFailed code: $code, message: $errorMsg")
        worker.notifyLoadError(code, errorMsg)
    }

    /**
     * The success code is ignored. The worker then reads readiness from its handler's isReady.
     */
    override fun onLoadSuccessed(mBridgeIds: MBridgeIds?, code: Int) {
        LogUtil.debug("adfurikun", ": MBSplashLoadListener.onLoadSuccessed${worker.logPrefix()}")
        worker.notifyLoadSuccess()
    }
}
