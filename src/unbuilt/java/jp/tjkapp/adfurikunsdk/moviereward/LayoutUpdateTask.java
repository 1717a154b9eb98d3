/*
 * Runnable with two branches, both of which do nothing without a current activity. Type 0 places a
 * banner at the given margins inside the activity's overlay layout, wrapping it in a tagged
 * FrameLayout when needed. Any other type passes the two stored values as the new size for the FAN
 * native ad and native banner ad.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

// places the banner on the overlay layout (type 0) or resizes the FAN native ad views
public final class LayoutUpdateTask implements Runnable {
    /**
     * Only 0 selects the banner branch; every other value treats the target as a
     * NativeAdWorker_Fan.
     */
    public final int type;
    /**
     * In the FAN branch these two values are the arguments of changeNativeAdViewSize, not margins.
     */
    public final int marginLeft, marginTop;
    public final Object target;

    /**
     * The constructor order is marginLeft, marginTop, type, target, so the type is the third
     * argument.
     */
    public LayoutUpdateTask(int i, int i2, int i3, Object obj) {
        this.type = i3;
        this.target = obj;
        this.marginLeft = i;
        this.marginTop = i2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AdfurikunBanner adfurikunBanner = (AdfurikunBanner) this.target;
                AdfurikunBanner.Companion companion = AdfurikunBanner.Companion;
                a6.h_2.e(adfurikunBanner, "this$0");
                Activity currentActivity$sdk_release = AdfurikunSdk.getCurrentActivity();
                if (currentActivity$sdk_release != null) {
                    try {
                        View bannerView = adfurikunBanner.getBannerView();
                        if (bannerView == null) {
                            return;
                        }
                        // -2 is WRAP_CONTENT for both sides; a view holder, when present, replaces
                        // these with its own width and height.
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                        layoutParams2.leftMargin = this.marginLeft;
                        layoutParams2.topMargin = this.marginTop;
                        AdfurikunViewHolder viewHolder = adfurikunBanner.viewHolder;
                        if (viewHolder != null) {
                            layoutParams2.width = viewHolder.getWidth();
                            layoutParams2.height = viewHolder.getHeight();
                        }
                        View view = adfurikunBanner.bannerContainer;
                        q5.h_2 applied;
                        // applied stays null only when no container exists yet; an existing
                        // container simply gets the new layout params.
                        if (view == null) {
                            applied = null;
                        } else {
                            view.setLayoutParams(layoutParams2);
                            applied = q5.h_2.a;
                        }
                        String str = adfurikunBanner.name;
                        // wraps the banner view in a new container when none exists yet
                        if (applied == null && bannerView.getParent() == null) {
                            FrameLayout frameLayout = new FrameLayout(currentActivity$sdk_release);
                            frameLayout.addView(bannerView);
                            frameLayout.setTag(a6.h_2.h(str, "AdfurikunBannerView_"));
                            frameLayout.setLayoutParams(layoutParams2);
                            adfurikunBanner.bannerContainer = frameLayout;
                        }
                        // The overlay is searched with the tag built by the same call from the
                        // banner name. If a match is found, or the container is null or already
                        // attached, nothing is added, so a repeat run does not add the banner
                        // twice. For example, a banner view that already has a parent and no
                        // container leaves the container null, and nothing is added.
                        RelativeLayout overlayLayout = AdfurikunBanner.Companion._access$getOverlayLayout(AdfurikunBanner.Companion, currentActivity$sdk_release);
                        if (overlayLayout.findViewWithTag(a6.h_2.h(str, "AdfurikunBannerView_")) == null) {
                            View view2 = adfurikunBanner.bannerContainer;
                            if (view2 != null && view2.getParent() == null) {
                                overlayLayout.addView(adfurikunBanner.bannerContainer);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // layout failures are ignored
                        return;
                    }
                } else {
                    return;
                }
            default:
                NativeAdWorker_Fan nativeAdWorker_Fan = (NativeAdWorker_Fan) this.target;
                NativeAdWorker_Fan.Companion companion2 = NativeAdWorker_Fan.Companion;
                a6.h_2.e(nativeAdWorker_Fan, "this$0");
                // Each FAN ad is resized only if present; the native banner ad also receives the
                // activity.
                Activity currentActivity$sdk_release2 = AdfurikunSdk.getCurrentActivity();
                if (currentActivity$sdk_release2 != null) {
                    FanNativeAd nativeAd = nativeAdWorker_Fan.nativeAd;
                    if (nativeAd != null) {
                        nativeAd.changeNativeAdViewSize(this.marginLeft, this.marginTop);
                    }
                    FanNativeBannerAd nativeBannerAd = nativeAdWorker_Fan.nativeBannerAd;
                    if (nativeBannerAd != null) {
                        nativeBannerAd.changeNativeAdViewSize(currentActivity$sdk_release2, this.marginLeft, this.marginTop);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
