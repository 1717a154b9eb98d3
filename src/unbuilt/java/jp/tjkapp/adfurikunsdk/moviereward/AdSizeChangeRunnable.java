/*
 * Applies a new ad size when run, to one of two kinds of target chosen by targetType. Type 0
 * treats target as an AdfurikunLightAdBase: the size is stored on it, its layout params are
 * refreshed and its worker, if present, is resized. Any other type treats target as a
 * NativeAdWorker_Fan and runs setup of its native and banner ads again against the current
 * activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public final class AdSizeChangeRunnable implements Runnable {
    public final int targetType;
    public final int height;
    public final Object target;
    public final int width;

    public AdSizeChangeRunnable(int width, int height, int targetType, Object target) {
        this.targetType = targetType;
        this.target = target;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.targetType) {
            case 0: {
                AdfurikunLightAdBase lightAdBase = (AdfurikunLightAdBase) this.target;
                lightAdBase.adWidth = width;
                lightAdBase.adHeight = height;
                lightAdBase.setLayoutParams$sdk_release();
                LightAdWorker lightAdWorker = lightAdBase.lightAdWorker;
                if (lightAdWorker != null) {
                    lightAdWorker.changeAdSize(width, height);
                }
                return;
            }
            default: {
                NativeAdWorker_Fan fanWorker = (NativeAdWorker_Fan) this.target;
                Activity activity = AdfurikunSdk.getCurrentActivity();
                // Without a current activity neither ad is set up again, so the size change is
                // dropped. The banner setup takes only the activity, so width and height reach
                // only the native ad.
                if (activity != null) {
                    FanNativeAd fanNativeAd = fanWorker.fanNativeAd;
                    if (fanNativeAd != null) {
                        fanNativeAd.setup(activity, width, height, fanWorker.setupOptions);
                    }
                    FanNativeBannerAd fanNativeBannerAd = fanWorker.fanNativeBannerAd;
                    if (fanNativeBannerAd != null) {
                        fanNativeBannerAd.setup(activity);
                    }
                }
                return;
            }
        }
    }
}
