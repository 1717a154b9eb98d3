/*
 * Holds one format configuration, made of an int type, a list of string items and an id. The
 * constructor makes sure that items is always present.
 */
package com.elvovia.ad.internal.ad.format_config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class FormatConfig {
    public final int type;
    @Nullable
    public final ArrayList<String> items;
    @NonNull
    public final String id;

    public FormatConfig(int type, @Nullable ArrayList<String> items, @NonNull String id) {
        this.type = type;
        // A null items argument becomes a new empty list, so items is never null. A non-null list
        // is stored by reference, not copied.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.id = id;
    }
}
