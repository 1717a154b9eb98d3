/*
 * Ties a tracking URL to an event type, with an optional condition for when it fires. It overrides
 * only toString, so equality stays identity-based.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.StringBuilderFactory;

public final class ExtraTrackingBeacon {

    @NonNull
    public final ExtraTrackingEventType extraTrackingEventType;
    @Nullable
    public final BeaconCondition beaconCondition;
    @NonNull
    public final String url;

    public ExtraTrackingBeacon(@NonNull ExtraTrackingEventType extraTrackingEventType, @NonNull String url, @Nullable BeaconCondition beaconCondition) {
        this.extraTrackingEventType = extraTrackingEventType;
        this.url = url;
        this.beaconCondition = beaconCondition;
    }

    @Override
    public final String toString() {
        // A null beaconCondition prints as the text null.
        return StringBuilderFactory.create("ExtraTrackingBeacon{extraTrackingEventType=").append(this.extraTrackingEventType)
                .append(", beaconCondition=").append(String.valueOf(this.beaconCondition))
                .append(", url='").append(this.url).append('\'')
                .append('}')
                .toString();
    }
}
