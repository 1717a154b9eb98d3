/*
 * Holds the three shared play-time conditions that every BeaconList adds. They differ only in the
 * final argument (0.0, 0.5, 1.0), and PlayTimeBeaconListener matches incoming conditions against
 * them by equals to decide on OMID impression calls.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.beacon.BeaconCondition;

public final class BeaconPresets {

    @NonNull
    public static final BeaconCondition ZERO_PERCENT_BEACON =
            new BeaconCondition(
                    2,
                    2,
                    0L,
                    0.0);

    @NonNull
    public static final BeaconCondition HALF_VISIBLE_BEACON =
            new BeaconCondition(
                    2,
                    2,
                    0L,
                    0.5);

    @NonNull
    public static final BeaconCondition FULL_VISIBLE_BEACON =
            new BeaconCondition(
                    2,
                    2,
                    0L,
                    1.0);
}
