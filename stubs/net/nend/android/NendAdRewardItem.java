/* Stand-in for nend's reward item (passed to onRewarded; no member is called). */
package net.nend.android;

public final class NendAdRewardItem {
    private final String currencyName;
    private final int currencyAmount;

    NendAdRewardItem(String currencyName, int currencyAmount) {
        this.currencyName = currencyName;
        this.currencyAmount = currencyAmount;
    }
}
