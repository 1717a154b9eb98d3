/*
 * Runs one view action picked by type, casting v to the matching object: loading JS tag HTML,
 * removing a worker's view, tearing down a banner, checking cache expiry, firing play start, or
 * handling a native ad click.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.ViewGroup

class ViewActionRunnable2(private val v:Any?, private val type:Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val bjsView:AdfurikunJSTagView = v as AdfurikunJSTagView
                bjsView.loadHTML()
            }
            1 -> {
                val workerBanner:AdNetworkWorker_Banner = v as AdNetworkWorker_Banner
                try {
                    // A failure is logged and swallowed.
                    workerBanner.removeViewOnActivityTop()
                } catch (e: Exception) {
                    LogUtil.debug_e("adfurikun/AdNetworkWorker_Banner", "${workerBanner.workerName}: try loadRenderFinish() Exception", e)
                }
            }
            2 -> {
                val ab = v as AdfurikunBanner
                // The ad view is destroyed before its layout is detached, then every reference is
                // cleared so the banner keeps no old views or listeners.
                ab.adView?.destroy()
                ab.adView = null
                if (ab.adLayout?.parent is ViewGroup) {
                    (ab.adLayout!!.parent as ViewGroup).removeView(ab.adLayout)
                }
                ab.adLayout = null
                ab.bannerBase?.remove()
                ab.listener = null
                ab.loadListener = null
                ab.adInfo = null
                ab.adWorker = null
                ab.viewHolder = null
                ab.bannerBase = null
            }
            3 -> (v as BaseMediatorCommon).checkCacheExpiration(GetInfo.CacheExpirationSettings.SERVER_SETTINGS)
            4 -> {
                val wn: LightAdWorker = v as LightAdWorker
                // Each listener is called only if set.
                wn.nativeAdVideoListener?.onNativeAdViewPlayStart(wn.appId)
                wn.rectangleVideoListener?.onRectangleViewPlayStart(wn.appId)

            }
            else -> {
                val wnw = v as NativeAdWorker
                // The click is handled and sent to the tracker before any set listener is told.
                wnw.handleClick()
                AdfurikunEventTracker.sendAdClick(wnw.adInfoDetail, wnw.adNetworkKey, wnw.customParams)
                wnw.rectangleVideoListener?.onRectangleViewClicked(wnw.appId)
                wnw.bannerVideoListener?.onBannerViewClicked(wnw.appId)
                wnw.nativeAdVideoListener?.onNativeAdViewClicked(wnw.appId)
            }
        }
    }
}
