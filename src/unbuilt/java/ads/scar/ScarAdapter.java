/*
 * Adapts a mediation entry point to interstitial and rewarded loading through one ScarAdManager,
 * created per adapter from the given ad unit string. The constructor builds the manager and
 * exposes it to the base class through a ManagerBinding stored in the inherited field a. Each load
 * call builds a fresh loader from the context, the shared manager, the config, the inherited d and
 * the caller's handler. It then passes a load task to j_2.y instead of loading inline.
 */
package ads.scar;

import android.content.Context;

import androidx.constraintlayout.widget.j_2;

import admodel.AdConfig2;
import adconfig.AdUnitConfig;
import admanager.ScarAdManager;
import adloader.InterstitialAdLoader;
import adloader.RewardedAdLoader;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import adbinding.ManagerBinding;

public final class ScarAdapter extends i_2 {
    public final ScarAdManager manager;

    public ScarAdapter(d_2 mediationListener, String str) {
        super(mediationListener);
        ScarAdManager scarAdManager = new ScarAdManager(new AdUnitConfig(str));
        this.manager = scarAdManager;
        this.a = new ManagerBinding(scarAdManager);
    }

    @Override // com.unity3d.scar.adapter.common.i_2
    public final void a(Context context, AdConfig2 adConfig2, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        // The task, not this method, starts the load and records the loader after a successful
        // load.
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, this.manager, adConfig2, this.d, scarInterstitialAdHandler);
        j_2.y(new InterstitialLoadTask(this, interstitialAdLoader, adConfig2));
    }

    @Override // com.unity3d.scar.adapter.common.i_2
    public final void b(Context context, AdConfig2 adConfig2, ScarRewardedAdHandler scarRewardedAdHandler) {
        RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context, this.manager, adConfig2, this.d, scarRewardedAdHandler);
        j_2.y(new RewardedLoadTask(this, rewardedAdLoader, adConfig2));
    }
}
