package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;

/**
 * adType picks which activity class the close click casts to.
 */
public final class AdCloseClickListener implements View.OnClickListener {
    public final int adType;
    public final Activity activity;

    public AdCloseClickListener(Activity activity, int adType) {
        this.adType = adType;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View it) {
        // For 0, activity must be an AdfurikunInterAd; for any other value, an AdfurikunRewardAd.
        // A mismatch throws ClassCastException.
        switch (this.adType) {
            case 0: {
                AdfurikunInterAd interAd = (AdfurikunInterAd) this.activity;
                interAd.onClose();
                return;
            }
            default: {
                AdfurikunRewardAd rewardAd = (AdfurikunRewardAd) this.activity;
                // The ad is destroyed before the activity is finished.
                rewardAd.destroy();
                rewardAd.finishAd();
                return;
            }
        }
    }
}
