/*
 * Pairs a tracking URL with an event type code. toString names only code 1 and prints every other
 * code as "null".
 */
package com.elvovia.ad.internal.ad.third_party;

import androidx.annotation.NonNull;

public final class OMTracking {

    @NonNull public final int eventType;

    @NonNull public final String trackingUrl;

    public OMTracking(@NonNull int eventType, @NonNull String trackingUrl) {
        this.eventType = eventType;
        this.trackingUrl = trackingUrl;
    }

    @NonNull
    @Override
    public final String toString() {
        return "OMTracking{" +
                "eventType='" + (eventType == 1 ? "verificationNotExecuted" : "null") + '\'' +
                ", trackingURL=" + trackingUrl +
                '}';
    }
}
