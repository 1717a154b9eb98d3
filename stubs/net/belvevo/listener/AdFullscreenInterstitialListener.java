/* Stand-in for Belvevo's fullscreen interstitial listener (called members only). */
package net.belvevo.listener;

public class AdFullscreenInterstitialListener {
    public void onReceiveAd() { }

    public void onShowAd() { }

    public void onCloseAd() { }

    public void onTapAd() { }

    public void onCancelDisplayRate() { }

    public void onLoadFailure(Exception e) { }

    public void onShowFailure(Exception e) { }
}
