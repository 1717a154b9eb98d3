/*
 * Groups a custom layout's width and height with its list of CustomLayoutObject entries and a raw
 * clicks list. toString prints all four values.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class CustomLayoutConfig {
    public final int width;
    public final int height;
    @NonNull
    public final ArrayList<CustomLayoutObject> objects;
    @NonNull
    public final ArrayList clicks;

    /**
     * The parameters come in the order objects, clicks, width, height, which is not the field
     * order. Both lists are kept by reference, so later changes made by the caller show through.
     */
    public CustomLayoutConfig(@NonNull ArrayList<CustomLayoutObject> objects, @NonNull ArrayList clicks,
                              int width, int height) {
        this.width = width;
        this.height = height;
        this.objects = objects;
        this.clicks = clicks;
    }

    @Override
    public String toString() {
        return "CustomLayoutConfig{" +
                "width=" + width +
                ", height=" + height +
                ", objects=" + objects +
                ", clicks=" + clicks +
                '}';
    }
}
