/* Stand-in for nend's rewarded action listener (called members only). */
package net.nend.android;

public interface NendAdRewardedActionListener extends NendAdVideoActionListener {
    void onRewarded(NendAdVideo video, NendAdRewardItem item);
}
