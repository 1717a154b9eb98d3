/*
 * Closes the reward ad on click: the activity given at construction is used as the
 * AdfurikunRewardAd, first destroyed and then closed. adType feeds a switch that has only a
 * default branch, so every value closes the same way.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;

public final class AdCloseClickListener implements View.OnClickListener {
    public final int adType;
    public final Activity activity;

    public AdCloseClickListener(Activity activity, int adType) {
        this.adType = adType;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View it) {
        // Any value casts to AdfurikunRewardAd. A mismatch throws ClassCastException.
        switch (this.adType) {
            default: {
                AdfurikunRewardAd rewardAd = (AdfurikunRewardAd) this.activity;
                rewardAd.destroy();
                rewardAd.closeAd();
                return;
            }
        }
    }
}
