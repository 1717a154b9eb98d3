/*
 * Runs one of two tasks on an AdfurikunNativeAd, both using the same nativeAd field. Kind 0 tears
 * the ad down: it releases its player view, container and base, then drops its listeners, data and
 * view holder. Any other kind pauses the base and then the player view.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class NativeAdCleanupRunnable implements Runnable {
    // Selects which of the merged bodies run() executes.
    public final int $r8$classId;
    public final AdfurikunNativeAd nativeAd;

    public NativeAdCleanupRunnable(AdfurikunNativeAd adfurikunNativeAd, int i) {
        this.$r8$classId = i;
        this.nativeAd = adfurikunNativeAd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                AdfurikunNativeAd this$0 = this.nativeAd;
                AdfurikunNativeAd.Companion companion = AdfurikunNativeAd.Companion;
                a6.h_2.e(this$0, "this$0");
                AdfurikunNativeAdPlayerView adfurikunNativeAdPlayerView = this$0.playerView;
                if (adfurikunNativeAdPlayerView != null) {
                    adfurikunNativeAdPlayerView.destroy();
                }
                // The player view is destroyed and its field cleared before the container is
                // detached from a ViewGroup parent; a parent of another type leaves the container
                // attached.
                this$0.playerView = null;
                View view = this$0.containerView;
                if (view != null) {
                    ViewGroup viewGroup = null;
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        viewGroup = (ViewGroup) parent;
                    }
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
                this$0.containerView = null;
                AdfurikunNativeAdBase adfurikunNativeAdBase = this$0.nativeAdBase;
                if (adfurikunNativeAdBase != null) {
                    adfurikunNativeAdBase.remove();
                }
                // These fields are cleared after remove(); with viewHolder, containerView and
                // playerView null, a later NativeAdResizeRunnable on this ad changes nothing.
                this$0.loadListener = null;
                this$0.videoListener = null;
                this$0.clickListener = null;
                this$0.adData = null;
                this$0.viewHolder = null;
                this$0.nativeAdBase = null;
                return;
            default:
                AdfurikunNativeAd this$02 = this.nativeAd;
                AdfurikunNativeAd.Companion companion2 = AdfurikunNativeAd.Companion;
                a6.h_2.e(this$02, "this$0");
                AdfurikunNativeAdBase adfurikunNativeAdBase2 = this$02.nativeAdBase;
                if (adfurikunNativeAdBase2 != null) {
                    // The base is paused before the player view; null fields are skipped, so
                    // pausing after teardown does nothing.
                    adfurikunNativeAdBase2.pause();
                }
                AdfurikunNativeAdPlayerView adfurikunNativeAdPlayerView2 = this$02.playerView;
                if (adfurikunNativeAdPlayerView2 != null) {
                    adfurikunNativeAdPlayerView2.pause();
                    return;
                }
                return;
        }
    }
}
