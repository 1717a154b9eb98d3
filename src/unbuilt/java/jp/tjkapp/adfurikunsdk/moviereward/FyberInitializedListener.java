/*
 * Logs the outcome of Fyber Marketplace initialization for a BannerWorker_Fyber. It writes one
 * debug line under the adfurikun tag, made of the worker's name and the status enum's name, and
 * changes no state.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public final class FyberInitializedListener implements OnFyberMarketplaceInitializedListener {
    public final BannerWorker_Fyber worker;

    public FyberInitializedListener(BannerWorker_Fyber worker) {
        super();
        this.worker = worker;
    }

    @Override  // com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
    public final void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus status) {
        AdNetworkWorkerCommon common = this.worker;
        LogUtil.Companion.debug("adfurikun",
                common.getWorkerName() + ": OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: " + status.name());
    }
}
