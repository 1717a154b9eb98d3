/* Stand-in for an AdColony interstitial (called members only): shows as standin.PlainAd. */
package com.adcolony.sdk;

import standin.PlainAd;

public final class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;
    private boolean watched;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * Only showing expires an ad here; the SDK also expires a filled ad left unshown, and calls
     * onExpiring.
     */
    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown || AdColony.activity == null) return false;
        shown = true;
        PlainAd.show(AdColony.activity, "AdColony", new PlainAd.Callbacks() {
            @Override public void onShown() { listener.onOpened(AdColonyInterstitial.this); }
            @Override public void onCompleted() { watched = true; }
            @Override public void onClosed() { listener.onClosed(AdColonyInterstitial.this); }
        });
        return true;
    }

    /** True once the ad was watched to its end. */
    public boolean cancel() {
        return watched;
    }

    public boolean destroy() {
        return true;
    }
}
