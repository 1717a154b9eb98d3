/*
 * An immutable value holding an animated image definition: a list of image strings, a period in
 * milliseconds and whether the sequence repeats. toString renders all three for logging.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class CustomLayoutObjectAnimatedImage {



    public final boolean repeated;

    @NonNull public final ArrayList<String> images;

    public final int periodMs;




    public CustomLayoutObjectAnimatedImage(boolean repeated, @NonNull ArrayList<String> images, int periodMs) {
        this.repeated = repeated;
        // The list is stored by reference, not copied, so later changes made by the caller show
        // through this object.
        this.images = images;
        this.periodMs = periodMs;
    }

    @Override
    public final String toString() {
        return "CustomLayoutObjectAnimatedImage{" +
                "repeated=" + repeated +
                ", images=" + images +
                ", periodMs=" + periodMs +
                '}';
    }
}
