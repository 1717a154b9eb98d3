/*
 * An immutable set of four color strings for a count circle: the remaining, background and
 * progress colors of the circle, and the color of the count text. toString lists all four for
 * logging.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;

public final class CustomLayoutObjectCountCircle {

    @NonNull public final String circleRemainingColorArgb;
    @NonNull public final String circleBackgroundColorArgb;
    @NonNull public final String circleProgressColorArgb;
    @NonNull public final String countTextColorArgb;


    public CustomLayoutObjectCountCircle(
            @NonNull String circleRemainingColorArgb,
            @NonNull String circleBackgroundColorArgb,
            @NonNull String circleProgressColorArgb,
            @NonNull String countTextColor
    ) {
        this.circleRemainingColorArgb = circleRemainingColorArgb;
        this.circleBackgroundColorArgb = circleBackgroundColorArgb;
        this.circleProgressColorArgb = circleProgressColorArgb;
        // The parameter is named countTextColor but is stored in countTextColorArgb, so both names
        // refer to the same value. The strings are kept exactly as given, with no parsing or
        // validation here.
        this.countTextColorArgb = countTextColor;
    }

    @Override
    public final String toString() {
        return "CustomLayoutObjectCountCircle{" +
                "circleRemainingColorArgb=" + circleRemainingColorArgb +
                ", circleBackgroundColorArgb=" + circleBackgroundColorArgb +
                ", circleProgressColorArgb=" + circleProgressColorArgb +
                ", countTextColorArgb=" + countTextColorArgb +
                '}';
    }
}
