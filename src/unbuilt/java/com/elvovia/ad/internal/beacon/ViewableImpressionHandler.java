/*
 * Handles the viewable-impression beacon by sending a ping of type 14 and then telling the
 * renderer about VIEWABLE_IMPRESSION, in that order; it does nothing when the controller has no
 * renderer.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdController;
import com.elvovia.ad.internal.AdRenderer;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.ad.beacon.BeaconEvent;

public final class ViewableImpressionHandler implements BeaconTrigger.Callback {
    public final AdController controller;

    public ViewableImpressionHandler(final AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onBeacon(final long seekPosition, @NonNull final AdBeacon adBeacon) {
        final AdController controller = this.controller;
        @Nullable final AdRenderer adRenderer = controller.adRenderer;
        if (adRenderer != null) {
            {
                // send Ping
                final int pingType = 14;
                // The ping names the ad's impression beacon rather than the adBeacon passed in,
                // and it uses the controller's current playback ratio.
                adRenderer.sendPing(pingType, seekPosition, controller.playbackRatio, adRenderer.adSession.ad.impression.beacon, null);
            }

            adRenderer.onBeaconEvent(BeaconEvent.VIEWABLE_IMPRESSION);
        }
    }
}
