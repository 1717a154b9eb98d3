/* Stand-in for Fyber's fullscreen unit controller (called members only): shows standin.PlainAd. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.PlainAd;

public final class InneractiveFullscreenUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    private InneractiveFullscreenVideoContentController contentController;
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullscreenRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentController = controller;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullscreenRewardedListener listener) {
        rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot shownSpot = spot;
        if (shownSpot == null || !shownSpot.isReady()) {
            if (eventsListener != null) eventsListener.onAdEnteredErrorState(shownSpot, new AdDisplayError("not ready"));
            return;
        }
        shownSpot.used();
        PlainAd.show(activity, "Fyber", new PlainAd.Callbacks() {
            @Override public void onShown() {
                if (eventsListener != null) eventsListener.onAdImpression(shownSpot);
            }

            @Override public void onCompleted() {
                VideoContentListener content = contentController == null ? null : contentController.listener;
                if (content != null) content.onCompleted();
                if (rewardedListener != null) rewardedListener.onAdRewarded(shownSpot);
            }

            @Override public void onClosed() {
                if (eventsListener != null) eventsListener.onAdDismissed(shownSpot);
            }
        });
    }
}
