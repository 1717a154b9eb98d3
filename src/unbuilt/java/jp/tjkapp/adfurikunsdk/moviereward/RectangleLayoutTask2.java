/*
 * Places a rectangle ad inside the overlay layout of the current activity, using x and y as its
 * left and top margins. If containerView is already set, only its layout params change. Otherwise
 * the unparented ad view is wrapped in a FrameLayout tagged from appId, which becomes
 * containerView. The overlay is then searched for that tag so an attached container is not added
 * again, and any exception ends the run quietly.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class RectangleLayoutTask2 implements Runnable {
    public final AdfurikunRectangle rectangle;
    public final int x;
    public final int y;

    public RectangleLayoutTask2(AdfurikunRectangle rectangle, int x, int y) {
        this.rectangle = rectangle;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        int left = this.x;
        int top = this.y;
        AdfurikunRectangle.Companion companion = AdfurikunRectangle.Companion;
        AdfurikunRectangle target = rectangle;
        Activity activity = AdfurikunSdk.getCurrentActivity();
        if (activity != null) {
            View adView;
            RelativeLayout.LayoutParams params;
            q5.h_2 resized;
            try {
                adView = target.adView;
                if (adView == null) {
                    return;
                }

                // -2 means wrap content on both axes. The margins give the position, and the view
                // holder's width and height replace the size when present.
                params = new RelativeLayout.LayoutParams(-2, -2);
                params.leftMargin = left;
                params.topMargin = top;
                AdfurikunViewHolder viewHolder = target.viewHolder;
                if (viewHolder != null) {
                    params.width = viewHolder.getWidth();
                    params.height = viewHolder.getHeight();
                }

                View container = target.containerView;
                // resized stays null only when there is no container yet, which lets the wrap step
                // below run.
                if (container == null) {
                    resized = null;
                } else {
                    container.setLayoutParams(params);
                    resized = q5.h_2.a;
                }
            } catch (Exception e) {
                return;
            }

            String appId = target.appId;
            try {
                // wrap the ad view once, then attach the wrapper to the overlay
                if (resized == null && adView.getParent() == null) {
                    FrameLayout cover = new FrameLayout(activity);
                    cover.addView(adView);
                    // The overlay is searched below for the same tag, so both calls must build it
                    // from the same appId and prefix.
                    cover.setTag(a6.h_2.h(appId, "AdfurikunRectangleView_"));
                    cover.setLayoutParams(params);
                    target.containerView = cover;
                }

                RelativeLayout overlay = AdfurikunRectangle.Companion._access$getOverlayLayout(AdfurikunRectangle.Companion, activity);
                if (overlay.findViewWithTag(a6.h_2.h(appId, "AdfurikunRectangleView_")) == null) {
                    View container = target.containerView;
                    // addView throws for a view that already has a parent, so the parent is
                    // checked first.
                    if (container != null && container.getParent() == null) {
                        overlay.addView(target.containerView);
                    }
                }
            } catch (Exception e) {
                // layout failures are ignored
            }
        }
    }
}
