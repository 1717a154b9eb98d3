/*
 * Receives the Fyber Marketplace initialization result for a BannerWorker_Fyber and only logs the
 * status name with the worker's ad network key; no state changes, so success and failure are
 * handled the same way.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

class FyberInitListener2(val mFyberWorker: BannerWorker_Fyber) :
    OnFyberMarketplaceInitializedListener {
    override fun onFyberMarketplaceInitialized(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        LogUtil.debug(
            "adfurikun",
            mFyberWorker.getAdNetworkKey() + ": OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: " + status.name
        )
    }
}
