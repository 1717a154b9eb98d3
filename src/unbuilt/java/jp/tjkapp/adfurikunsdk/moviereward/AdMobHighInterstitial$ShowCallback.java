/*
 * Relays the Google Mobile Ads full-screen events for an interstitial to the owner's
 * fullScreenListener, which is read afresh on each event and skipped when null. Both a dismissal
 * and a failed show clear the owner's interstitialAd before any listener runs. A dismissal reports
 * onFinishPlaying and then onAdClose. A failure reports the error code and message. Impressions
 * reach only the superclass.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdMobHighInterstitial$ShowCallback extends FullScreenContentCallback {

    public final AdMobHighInterstitial owner;

    public AdMobHighInterstitial$ShowCallback(AdMobHighInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        owner.interstitialAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFinishPlaying();
        }
        // The field is read a second time, so if onFinishPlaying sets the listener to null,
        // onAdClose is not reported.
        AdMobHighFullScreenListener closeListener = owner.fullScreenListener;
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        owner.interstitialAd = null;
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFailedPlaying(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdMobHighFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onStartPlaying();
        }
    }

}
