/*
 * Wraps one AdMob rewarded ad through the RewardedAd.load API. init sets the unit id, and load
 * requests an ad that AdMobHighReward$LoadCallback stores in rewardedAd. play shows that ad,
 * wiring AdMobHighReward$ShowCallback for screen events and reporting the earned reward as
 * onFinishPlaying. destroy clears every reference, so init is needed again before the next load.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdMobHighReward {

    public RewardedAd rewardedAd;
    public AdMobHighReward$LoadCallback loadCallback;
    public AdMobHighFullScreenListener fullScreenListener;

    /**
     * Kept non-null, because init maps null to the empty string.
     */
    public String adUnitId = "";

    public final boolean isPrepared() {
        return rewardedAd != null;
    }

    public final void destroy() {
        rewardedAd = null;
        loadCallback = null;
        fullScreenListener = null;
        adUnitId = "";
    }

    public final void init(String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public final void load(Activity activity, Boolean npa) {
        // Skips the request without an activity, when h6.g.G flags the unit id, or while an ad is
        // already held.
        if (activity == null || h6.g.G(adUnitId) || isPrepared()) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        if (npa != null) {
            boolean npaValue = npa;
            Bundle bundle = new Bundle();
            // Sent to the AdMob adapter as "1" or "0"; a null npa adds no extras bundle.
            bundle.putString("npa", npaValue ? "1" : "0");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        // Built once, when first needed; later loads reuse it.
        if (loadCallback == null) {
            loadCallback = new AdMobHighReward$LoadCallback(this);
        }

        AdMobHighReward$LoadCallback callback = loadCallback;
        if (callback != null) {
            RewardedAd.load(activity, adUnitId, builder.build(), callback);
        }
    }

    public final void play(Activity activity) {
        if (activity == null) {
            return;
        }
        RewardedAd ad = rewardedAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(new AdMobHighReward$ShowCallback(this));
            ad.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(RewardItem rewardItem) {
                    // The listener is read when the reward arrives, so whichever listener is set
                    // or cleared during playback is the one used.
                    AdMobHighFullScreenListener listener = fullScreenListener;
                    if (listener != null) {
                        listener.onFinishPlaying();
                    }
                }
            });
        }
    }

    public final void setListener(AdMobHighFullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }
}
