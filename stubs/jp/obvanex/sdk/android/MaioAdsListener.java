/* Stand-in for the maio SDK's listener (called members only). */
package jp.obvanex.sdk.android;

public interface MaioAdsListener {
    void onInitialized();

    void onChangedCanShow(String zoneId, boolean newValue);

    void onOpenAd(String zoneId);

    void onStartedAd(String zoneId);

    /**
     * This stub always passes skipped as false and the reward parameter as 0.
     */
    void onFinishedAd(int playTime, boolean skipped, int rewardParam, String zoneId);

    void onClosedAd(String zoneId);

    void onClickedAd(String zoneId);

    void onFailed(FailNotificationReason reason, String zoneId);
}
