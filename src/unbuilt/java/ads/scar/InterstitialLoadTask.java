/*
 * Loads one interstitial ad and, on success, puts its loader into the owning ScarAdapter's b,
 * keyed by the ad config id. ScarAdapter builds this task and hands it off to be run. run wires a
 * completion callback into the loader, builds the request from the loader's own factory and ad
 * string, and then starts the load.
 */
package ads.scar;

import com.google.android.gms.ads.AdRequest;

import admodel.AdConfig2;
import admodel.AdLoadCallback;
import adloader.InterstitialAdLoader;

public final class InterstitialLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final InterstitialAdLoader loader;
    public final AdConfig2 listener;

    public InterstitialLoadTask(ScarAdapter scarAdapter, InterstitialAdLoader interstitialAdLoader, AdConfig2 adConfig2) {
        this.adapter = scarAdapter;
        this.loader = interstitialAdLoader;
        this.listener = adConfig2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdLoadCallback adLoadCallback = new AdLoadCallback() {
            @Override // admodel.AdLoadCallback
            public void onAdLoaded() {
                ScarAdapter scarAdapter = InterstitialLoadTask.this.adapter;
                scarAdapter.b.put(InterstitialLoadTask.this.listener.id, InterstitialLoadTask.this.loader);
            }
        };
        InterstitialAdLoader interstitialAdLoader = this.loader;
        // The request carries only the config's ad string; no other request options are set here.
        AdRequest build = interstitialAdLoader.requestFactory.newBuilder().setAdString(interstitialAdLoader.config.adString).build();
        // The callback is installed before load so that the loaded notification can reach it.
        interstitialAdLoader.loadListener.callback = adLoadCallback;
        interstitialAdLoader.load(build);
    }
}
