/* Stand-in for Belvevo's rewarded ad (called members only): loads and shows standin.PlainAd. */
package net.belvevo.sdk.rewardedad;

import android.app.Activity;

import standin.PlainAd;

public final class BelvevoRewardedAd {
    public interface Listener {
        void onLoaded(BelvevoRewardedAd ad);

        void onLoadFailed(BelvevoRewardedAd ad, BelvevoRewardedAdException error);

        void onStarted(BelvevoRewardedAd ad);

        void onPlaybackFailed(BelvevoRewardedAd ad, BelvevoRewardedAdException error);

        void onOpened(BelvevoRewardedAd ad);

        void onClicked(BelvevoRewardedAd ad);

        void onShouldReward(BelvevoRewardedAd ad);

        void onClosed(BelvevoRewardedAd ad);
    }

    private final Listener listener;
    private boolean available;
    private boolean used;

    /**
     * The frame id is ignored, so every instance loads the same plain ad.
     */
    public BelvevoRewardedAd(String frameId, Listener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        PlainAd.load("Belvevo", filled -> {
            available = filled;
            if (filled) {
                listener.onLoaded(this);
            } else {
                listener.onLoadFailed(this, new BelvevoRewardedAdException.NoAds());
            }
        });
    }

    public boolean isAvailable() {
        return available && !used;
    }

    public void show(Activity activity) {
        if (!isAvailable()) {
            // Once shown, the ad reports AlreadyUsed even after a later load succeeds, because
            // used is never reset.
            listener.onPlaybackFailed(this, used ? new BelvevoRewardedAdException.AlreadyUsed() : new BelvevoRewardedAdException.NotAvailable());
            return;
        }
        used = true;
        PlainAd.show(activity, "Belvevo", new PlainAd.Callbacks() {
            @Override public void onShown() {
                listener.onOpened(BelvevoRewardedAd.this);
                listener.onStarted(BelvevoRewardedAd.this);
            }
            @Override public void onCompleted() { listener.onShouldReward(BelvevoRewardedAd.this); }
            @Override public void onClosed() { listener.onClosed(BelvevoRewardedAd.this); }
        });
    }
}
