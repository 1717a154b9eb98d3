/*
 * Stand-in for the maio SDK (package jp.obvanex.sdk.android; called members only): init loads the media's
 * ads, after which every zone can show standin.PlainAd once; a shown zone loads again after it closes.
 */
package jp.obvanex.sdk.android;

import android.app.Activity;

import standin.PlainAd;

public final class MaioAds {
    private static Activity activity;
    private static MaioAdsListener listener;
    private static boolean canShow;
    private static boolean testMode;

    public static void init(Activity activity, String mediaId, MaioAdsListener listener) {
        MaioAds.activity = activity;
        MaioAds.listener = listener;
        canShow = false;
        PlainAd.post(() -> {
            if (MaioAds.listener != null) MaioAds.listener.onInitialized();
        });
        // The first load reports its result for zone "", not for any real zone id.
        fill("");
    }

    private static void fill(String zoneId) {
        PlainAd.load("Maio", filled -> {
            canShow = filled;
            if (listener == null) return;
            if (filled) {
                listener.onChangedCanShow(zoneId, true);
            } else {
                listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId);
            }
        });
    }

    public static void setMaioAdsListener(MaioAdsListener listener) {
        MaioAds.listener = listener;
    }

    /**
     * The flag is stored but never read, so test mode changes nothing here.
     */
    public static void setAdTestMode(boolean testMode) {
        MaioAds.testMode = testMode;
    }

    public static String getSdkVersion() {
        return "1.1.16";
    }

    /**
     * The zone is ignored and one flag stands for every zone, unlike maio, which answers for each
     * zone.
     */
    public static boolean canShow(String zoneId) {
        return canShow;
    }

    public static void show(String zoneId) {
        if (!canShow || activity == null) {
            if (listener != null) listener.onFailed(FailNotificationReason.VIDEO, zoneId);
            return;
        }
        canShow = false;
        PlainAd.show(activity, "Maio", new PlainAd.Callbacks() {
            private long start;

            @Override public void onShown() {
                start = System.currentTimeMillis();
                if (listener == null) return;
                listener.onOpenAd(zoneId);
                listener.onStartedAd(zoneId);
            }

            @Override public void onCompleted() {
                if (listener != null) {
                    listener.onFinishedAd((int) ((System.currentTimeMillis() - start) / 1000), false, 0, zoneId);
                }
            }

            @Override public void onClosed() {
                if (listener != null) listener.onClosedAd(zoneId);
                fill(zoneId);
            }
        });
    }
}
