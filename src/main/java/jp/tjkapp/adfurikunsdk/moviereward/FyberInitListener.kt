/*
 * Receives Fyber Marketplace initialization results for a Fyber worker and only logs the status
 * name with the worker's network name; nothing else reacts to success or failure here.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

class FyberInitListener(private val worker: AdNetworkWorker_Fyber)
    : OnFyberMarketplaceInitializedListener {
    override fun onFyberMarketplaceInitialized(fyberInitStatus: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        LogUtil.debug("adfurikun", "${worker.getAdNetworkName()}: " +
                "OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized " +
                "status: ${fyberInitStatus.name}")
    }
}
