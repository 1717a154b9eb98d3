/*
 * Handles an AppLovin banner click by logging it with the worker's prefix and then reporting it
 * through the worker's notifyClick.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public final class BannerClickListener implements AppLovinAdClickListener {
    public final BannerWorker_AppLovin worker;

    public BannerClickListener(BannerWorker_AppLovin worker) {
        super();
        this.worker = worker;
    }

    @Override
    public final void adClicked(AppLovinAd appLovinAd) {
        BannerWorker_AppLovin.Companion companion = BannerWorker_AppLovin.Companion;
        BannerWorker_AppLovin bannerWorker_AppLovin = worker;
        a6.h_2.e(bannerWorker_AppLovin, "$this_run");
        LogUtil.Companion.debug("adfurikun", a6.h_2.h(": clickListener.adClicked", bannerWorker_AppLovin.logPrefix()));
        // Runs after the log line, so the click is logged before it is reported.
        bannerWorker_AppLovin.notifyClick();
    }
}
