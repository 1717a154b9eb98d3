/*
 * Loads one rewarded ad and, once it has loaded, puts the loader into the adapter's b under the
 * config id. It follows the interstitial task step for step: build the callback, build the request
 * from the ad string, attach the callback to the loader's listener, then call load.
 */
package ads.scar;

import com.google.android.gms.ads.AdRequest;

import admodel.AdConfig2;
import admodel.AdLoadCallback;
import adloader.RewardedAdLoader;

public final class RewardedLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final RewardedAdLoader loader;
    public final AdConfig2 listener;

    public RewardedLoadTask(ScarAdapter scarAdapter, RewardedAdLoader rewardedAdLoader, AdConfig2 adConfig2) {
        this.adapter = scarAdapter;
        this.loader = rewardedAdLoader;
        this.listener = adConfig2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdLoadCallback adLoadCallback = new AdLoadCallback() {
            @Override // admodel.AdLoadCallback
            public void onAdLoaded() {
                ScarAdapter scarAdapter = RewardedLoadTask.this.adapter;
                scarAdapter.b.put(RewardedLoadTask.this.listener.id, RewardedLoadTask.this.loader);
            }
        };
        RewardedAdLoader rewardedAdLoader = this.loader;
        AdRequest build = rewardedAdLoader.requestFactory.newBuilder().setAdString(rewardedAdLoader.config.adString).build();
        // The callback is attached before load starts, so a completed load has a callback to
        // report to.
        rewardedAdLoader.loadListener.callback = adLoadCallback;
        rewardedAdLoader.load(build);
    }
}
