/*
 * Forwards Pangle load callbacks to the owning worker. onAdLoaded stores the ad before calling
 * notifyLoadSuccess, so isPrepared is already true when success is reported. A null ad reports
 * nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener

class AppOpenAdWorker_PangleLoadListener(private val worker: AppOpenAdWorker_Pangle): PAGAppOpenAdLoadListener {
    override fun onError(code: Int, message: String?) {
        LogUtil.debug("adfurikun", "${worker.logPrefix()}: PAGAppOpenAdLoadListener.onError code: $code, message: $message")
        worker.notifyLoadError(code, message)
    }

    override fun onAdLoaded(ad: PAGAppOpenAd?) {
        LogUtil.debug("adfurikun", ": PAGAppOpenAdLoadListener.onAdLoaded${worker.logPrefix()}")
        ad?.let {
            worker.appOpenAd = it
            worker.notifyLoadSuccess()
        }
    }
}
