/*
 * Logs the Fyber marketplace initialization status together with the worker's log prefix; it
 * changes no worker state.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

// FyberInitListener::onFyberMarketplaceInitialized
public final class FyberInitListener implements OnFyberMarketplaceInitializedListener {
    public final AdNetworkWorker_Fyber worker;

    public FyberInitListener(AdNetworkWorker_Fyber worker) {
        super();
        this.worker = worker;
    }

    @Override
    public final void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus fyberInitStatus) {
        AdNetworkWorker_Fyber.Companion companion = AdNetworkWorker_Fyber.Companion;
        AdNetworkWorkerCommon adNetwork = worker;
        a6.h_2.e(adNetwork, "this$0");
        // The status appears in the log as its enum constant name.
        LogUtil.Companion.debug("adfurikun", adNetwork.logPrefix() + ": OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: " + fyberInitStatus.name());
    }
}
