/*
 * An immutable pair of a carousel's image list and an optional background color, with a toString
 * for logging.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class CustomLayoutObjectCarousel {

    @NonNull public final ArrayList<String> images;
    @Nullable public final String backgroundColor;


    public CustomLayoutObjectCarousel(@Nullable String backgroundColor, @NonNull ArrayList<String> images) {
        // The list is stored by reference, not copied. A null backgroundColor prints as "null" in
        // toString.
        this.images = images;
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public final String toString() {
        return "CustomLayoutObjectCarousel{" +
                "images=" + images +
                ",backgroundColor=" + backgroundColor + "}";
    }
}
