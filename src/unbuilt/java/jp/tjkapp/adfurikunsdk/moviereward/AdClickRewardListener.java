/*
 * Logs two callbacks for one held worker, an AppLovin ad click and a Fyber reward, each tagged
 * with that worker's log prefix. Neither callback changes worker state or notifies anyone.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import outline.LogOutline;

// logs AppLovin ad clicks and Fyber reward callbacks of a worker
public final class AdClickRewardListener implements AppLovinAdClickListener, InneractiveFullScreenAdRewardedListener {
    /**
     * Each callback casts this field. It must be an AdNetworkWorker_AppLovin when adClicked fires
     * and an AdNetworkWorker_Fyber when onAdRewarded fires, or the cast throws ClassCastException.
     */
    public final AdNetworkWorker worker;

    public AdClickRewardListener(AdNetworkWorker worker) {
        super();
        this.worker = worker;
    }

    // AppLovinAdClickListener::adClicked
    @Override
    public final void adClicked(AppLovinAd appLovinAd) {
        AdNetworkWorker_AppLovin adNetwork = (AdNetworkWorker_AppLovin) worker;
        AdNetworkWorker_AppLovin.Companion companion = AdNetworkWorker_AppLovin.Companion;
        a6.h_2.e(adNetwork, "$this_run");
        LogUtil.Companion.debug("adfurikun", a6.h_2.h(": clickListener.adClicked", adNetwork.logPrefix()));
    }

    // InneractiveFullScreenAdRewardedListener::onAdRewarded
    @Override
    public final void onAdRewarded(InneractiveAdSpot adSpot) {
        AdNetworkWorker_Fyber adNetwork = (AdNetworkWorker_Fyber) worker;
        AdNetworkWorker_Fyber.Companion companion = AdNetworkWorker_Fyber.Companion;
        a6.h_2.e(adNetwork, "this$0");
        LogUtil.Companion logCompanion = LogUtil.Companion;
        // A null adSpot is allowed and logs a null spot id instead of throwing.
        LogOutline.appendAndDebug(new StringBuilder().append(adNetwork.logPrefix())
                .append(": InneractiveFullScreenAdRewardedListener.onAdRewarded adSpotId: "),
                adSpot == null ? null : adSpot.getRequestedSpotId(), logCompanion, "adfurikun");
    }
}
