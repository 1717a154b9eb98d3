/*
 * Applies a new width and height. Kind 0 updates an AdfurikunNativeAd's view holder, its
 * container's layout params and its player view. Any other kind re-runs setup of a
 * LightAdWorker_Fan's ads with the current activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class NativeAdResizeRunnable implements Runnable {
    // Selects which of the merged bodies run() executes.
    public final int $r8$classId;
    public final Object target;
    public final int width;
    public final int height;

    public NativeAdResizeRunnable(int i, int i2, int i3, Object obj) {
        this.$r8$classId = i3;
        this.target = obj;
        this.width = i;
        this.height = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                AdfurikunNativeAd this$0 = (AdfurikunNativeAd) this.target;
                int i = this.width;
                int i2 = this.height;
                AdfurikunNativeAd.Companion companion = AdfurikunNativeAd.Companion;
                a6.h_2.e(this$0, "this$0");
                try {
                    AdfurikunViewHolder adfurikunViewHolder = this$0.viewHolder;
                    if (adfurikunViewHolder != null) {
                        // The holder is updated first; NativeAdLayoutRunnable copies the holder's
                        // size into the params it builds, so its next run uses this size.
                        adfurikunViewHolder.setWidth(i);
                        adfurikunViewHolder.setHeight(i2);
                    }
                    View view = this$0.containerView;
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Only RelativeLayout params are resized, which is the type the layout
                        // task gives the container; params of any other type are left unchanged.
                        RelativeLayout.LayoutParams layoutParams2 = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
                        if (layoutParams2 != null) {
                            layoutParams2.width = i;
                            layoutParams2.height = i2;
                            view.setLayoutParams(layoutParams2);
                        }
                    }
                    AdfurikunNativeAdPlayerView adfurikunNativeAdPlayerView = this$0.playerView;
                    if (adfurikunNativeAdPlayerView != null) {
                        adfurikunNativeAdPlayerView.changeAdSize(i, i2);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                LightAdWorker_Fan this$02 = (LightAdWorker_Fan) this.target;
                int i3 = this.width;
                int i4 = this.height;
                LightAdWorker_Fan.Companion companion2 = LightAdWorker_Fan.Companion;
                a6.h_2.e(this$02, "this$0");
                Activity currentActivity$sdk_release = AdfurikunSdk.getCurrentActivity();
                if (currentActivity$sdk_release == null) {
                    return;
                }
                FanNativeAd fanNativeAd = this$02.fanNativeAd;
                if (fanNativeAd != null) {
                    // The native ad gets the new size and nativeAdOption, while the banner's setup
                    // takes only the activity, so width and height do not reach it here.
                    fanNativeAd.setup(currentActivity$sdk_release, i3, i4, this$02.nativeAdOption);
                }
                FanNativeBannerAd fanNativeBannerAd = this$02.fanNativeBannerAd;
                if (fanNativeBannerAd != null) {
                    fanNativeBannerAd.setup(currentActivity$sdk_release);
                    return;
                }
                return;
        }
    }
}
