/*
 * Adapts the AdListener events of the older AdMobLowerInterstitial to AdMobLowerFullScreenListener
 * calls. A load gives success or an integer failure code, opening counts as the start of playing,
 * closing gives finish and then close, and clicks pass through. Every event reads the owner's
 * current listener, so nothing is sent once that listener is cleared.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.google.android.gms.ads.AdListener;

public final class AdMobLowerInterstitial$Listener extends AdListener {

    public final AdMobLowerInterstitial owner;

    public AdMobLowerInterstitial$Listener(AdMobLowerInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareSuccess();
        }
    }

    public void onAdFailedToLoad(int s) {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onPrepareFailure(s);
        }
    }

    @Override
    public void onAdOpened() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onStartPlaying();
        }
    }

    /**
     * Impressions are not forwarded.
     */
    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClosed() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onFinishPlaying();
        }
        // The listener is read again, so one cleared during onFinishPlaying gets no onAdClose.
        AdMobLowerFullScreenListener closeListener = owner.fullScreenListener;
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    @Override
    public void onAdClicked() {
        AdMobLowerFullScreenListener listener = owner.fullScreenListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

}
