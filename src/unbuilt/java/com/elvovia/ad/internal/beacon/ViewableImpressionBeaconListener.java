/*
 * Handles the viewable impression. With a playback context it sends a type 15 beacon tagged with
 * the incoming condition and notifies the VIEWABLE_IMPRESSION event; without one it reports an
 * error with the elapsed time and stops. Unlike the impression listener, it neither checks the
 * controller state nor touches the cache.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.ad.beacon.BeaconCondition;
import com.elvovia.ad.internal.ad.beacon.BeaconEventType;
import com.elvovia.ad.internal.context.AdPlaybackContext;

public final class ViewableImpressionBeaconListener implements BeaconTask.BeaconCallback {
    public final AdController adController;

    public ViewableImpressionBeaconListener(AdController adController) {
        this.adController = adController;
    }

    @Override
    public void onBeacon(long elapsedTime, @NonNull BeaconCondition beaconCondition) {

        final AdPlaybackContext adPlaybackContext = this.adController.playbackContextRef.get();
        if (adPlaybackContext == null) {
            final AdError2 adError2 =
                    new AdError2(
                            AdErrorCode
                                    .AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_VIEWABLE_IMPRESSION,
                            null,
                            null,
                            null);
            this.adController.reportError(adError2, (int) elapsedTime);
            return;
        }

        // The beacon is sent before the event notification, the same order the impression listener
        // uses.
        final Beacon beacon = this.adController.createBeacon(15, elapsedTime);
        beacon.condition = beaconCondition;
        this.adController.sendBeacon(beacon);

        this.adController.notifyBeaconEvent(BeaconEventType.VIEWABLE_IMPRESSION);
    }
}
