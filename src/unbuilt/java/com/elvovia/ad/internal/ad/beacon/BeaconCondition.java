/*
 * Holds when a tracking beacon fires: a clock code (1 MOVIE, 2 REAL), a measurement strategy code
 * (1 ACCUMULATION, 2 SUCCESSION, 3 MOVIE_POSITION), a time threshold in milliseconds and an area
 * ratio. equals and hashCode use the scaled integer form of the ratio instead of the double, so
 * tiny floating differences do not split equal conditions. hashCode throws NullPointerException
 * for codes outside the listed ones. A condition with such a code cannot be hashed, so it cannot
 * go into a HashMap or HashSet, although equals and toString still work with it.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.StringBuilderFactory;

public final class BeaconCondition {
    @NonNull
    public final int eventClockType;
    @NonNull
    public final int measurementStrategy;
    public final long eventThresholdMs;
    public final double eventThresholdAreaRatio;

    // area ratio scaled to millionths; used by equals and hashCode
    public final int eventThresholdAreaRatioE6;

    public BeaconCondition(@NonNull int eventClockType, @NonNull int measurementStrategy, long eventThresholdMs, double eventThresholdAreaRatio) {
        this.eventClockType = eventClockType;
        this.measurementStrategy = measurementStrategy;
        this.eventThresholdMs = eventThresholdMs;
        this.eventThresholdAreaRatio = eventThresholdAreaRatio;

        // The cast truncates toward zero: 0.5 gives 500000, and 0.0000009 gives 0. Ratios above
        // about 2147.48 saturate at Integer.MAX_VALUE.
        this.eventThresholdAreaRatioE6 = (int) (eventThresholdAreaRatio * 1E06);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BeaconCondition)) {
            return false;
        }
        BeaconCondition other = (BeaconCondition) obj;
        // Because the scaled ratio is compared, 0.5 and 0.5000001 both scale to 500000 and count
        // as equal.
        return (this.eventClockType == other.eventClockType)
                && (this.measurementStrategy == other.measurementStrategy)
                && (this.eventThresholdMs == other.eventThresholdMs)
                && (this.eventThresholdAreaRatioE6 == other.eventThresholdAreaRatioE6);
    }

    @Override
    public final int hashCode() {
        int clockCode;
        if (eventClockType == 1) {
            clockCode = 1;
        } else if (eventClockType == 2) {
            clockCode = 2;
        } else {
            // throw null raises a NullPointerException, so an unknown clock code makes hashCode
            // fail.
            throw null;
        }
        int strategyCode;
        if (measurementStrategy == 1) {
            strategyCode = 1;
        } else if (measurementStrategy == 2) {
            strategyCode = 2;
        } else if (measurementStrategy == 3) {
            strategyCode = 3;
        } else {
            // As with the clock code, a strategy outside 1 to 3 makes hashCode throw.
            throw null;
        }
        // The (int) cast keeps only the low 32 bits of eventThresholdMs, and the arithmetic wraps
        // on overflow; equal conditions still hash alike.
        return ((strategyCode + (clockCode + 2969) * 2969) * 2969 + (int) eventThresholdMs) * 2969 + eventThresholdAreaRatioE6;
    }

    @Override
    public final String toString() {
        // Unknown codes print as null here rather than throwing as hashCode does.
        return StringBuilderFactory.create("BeaconCondition{eventClockType=")
                .append(eventClockType == 1 ? "MOVIE" : eventClockType == 2 ? "REAL" : "null")
                .append(", measurementStrategy=")
                .append(measurementStrategy == 1 ? "ACCUMULATION"
                        : measurementStrategy == 2 ? "SUCCESSION"
                        : measurementStrategy == 3 ? "MOVIE_POSITION" : "null")
                .append(", eventThresholdMs=").append(eventThresholdMs)
                .append(", eventThresholdAreaRatio=").append(eventThresholdAreaRatio)
                .append("}")
                .toString();
    }
}
