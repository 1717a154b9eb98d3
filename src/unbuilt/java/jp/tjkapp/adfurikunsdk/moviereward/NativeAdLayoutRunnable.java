/*
 * Positions ad views at a left/top offset on the current activity. Kind 0 places an
 * AdfurikunNativeAd's player view, wrapped in a tagged FrameLayout, on an overlay layout. Any
 * other kind passes the offset to the fanNativeAd and fanNativeBannerAd of a LightAdWorker_Fan.
 * Both kinds return quietly when there is no current activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class NativeAdLayoutRunnable implements Runnable {
    // Selects which of the merged bodies run() executes.
    public final int $r8$classId;
    public final Object target;
    /**
     * For kind 0 these become layout margins; for the other kind they are passed unchanged to
     * changeNativeAdViewSize.
     */
    public final int left;
    public final int top;

    /**
     * The offset comes first, the kind third and the target last, which differs from the field
     * order.
     */
    public NativeAdLayoutRunnable(int i, int i2, int i3, Object obj) {
        this.$r8$classId = i3;
        this.target = obj;
        this.left = i;
        this.top = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        q5.h_2 unit;
        switch (this.$r8$classId) {
            case 0:
                AdfurikunNativeAd this$0 = (AdfurikunNativeAd) this.target;
                int i = this.left;
                int i2 = this.top;
                AdfurikunNativeAd.Companion companion = AdfurikunNativeAd.Companion;
                a6.h_2.e(this$0, "this$0");
                Activity currentActivity$sdk_release = AdfurikunSdk.getCurrentActivity();
                if (currentActivity$sdk_release == null) {
                    return;
                }
                try {
                    AdfurikunNativeAdPlayerView adfurikunNativeAdPlayerView = this$0.playerView;
                    if (adfurikunNativeAdPlayerView == null) {
                        return;
                    }
                    // -2 is WRAP_CONTENT; the view holder's width and height replace it when a
                    // holder exists.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams.leftMargin = i;
                    layoutParams.topMargin = i2;
                    AdfurikunViewHolder adfurikunViewHolder = this$0.viewHolder;
                    if (adfurikunViewHolder != null) {
                        layoutParams.width = adfurikunViewHolder.getWidth();
                        layoutParams.height = adfurikunViewHolder.getHeight();
                    }
                    View view = this$0.containerView;
                    if (view == null) {
                        unit = null;
                    } else {
                        view.setLayoutParams(layoutParams);
                        // unit is non-null only when an existing container took the new params,
                        // and that decides whether a container must be built below.
                        unit = q5.h_2.a;
                    }
                    try {
                        // A FrameLayout is created only when there is no container and the player
                        // view has no parent, since adding a view that already has a parent throws
                        // IllegalStateException.
                        if (unit == null && adfurikunNativeAdPlayerView.getParent() == null) {
                            FrameLayout frameLayout = new FrameLayout(currentActivity$sdk_release);
                            frameLayout.addView(adfurikunNativeAdPlayerView);
                            frameLayout.setTag(a6.h_2.h(this$0.appId, "AdfurikunNativeAdView_"));
                            frameLayout.setLayoutParams(layoutParams);
                            this$0.containerView = frameLayout;
                        }
                        AdfurikunNativeAd.Companion companion2 = AdfurikunNativeAd.Companion;
                        RelativeLayout overlayLayout = companion2._access$getOverlayLayout(companion2, currentActivity$sdk_release);
                        // The tag lookup keeps the same ad from being put on the overlay twice;
                        // the container is added only when no view with this tag exists and the
                        // container has no parent.
                        if (overlayLayout.findViewWithTag(a6.h_2.h(this$0.appId, "AdfurikunNativeAdView_")) == null) {
                            View view2 = this$0.containerView;
                            if (view2 != null && view2.getParent() == null) {
                                overlayLayout.addView(this$0.containerView);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }
            default:
                LightAdWorker_Fan this$02 = (LightAdWorker_Fan) this.target;
                int i3 = this.left;
                int i4 = this.top;
                LightAdWorker_Fan.Companion companion3 = LightAdWorker_Fan.Companion;
                a6.h_2.e(this$02, "this$0");
                Activity currentActivity$sdk_release2 = AdfurikunSdk.getCurrentActivity();
                if (currentActivity$sdk_release2 == null) {
                    return;
                }
                FanNativeAd fanNativeAd = this$02.fanNativeAd;
                if (fanNativeAd != null) {
                    // The banner variant also needs the activity; either ad is skipped when null.
                    fanNativeAd.changeNativeAdViewSize(i3, i4);
                }
                FanNativeBannerAd fanNativeBannerAd = this$02.fanNativeBannerAd;
                if (fanNativeBannerAd != null) {
                    fanNativeBannerAd.changeNativeAdViewSize(currentActivity$sdk_release2, i3, i4);
                    return;
                }
                return;
        }
    }
}
