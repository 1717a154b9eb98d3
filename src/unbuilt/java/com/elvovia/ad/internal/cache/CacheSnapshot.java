/*
 * Holds the resource-to-entry map that BitmapCache reads from; while valid is true, CacheManager
 * keeps all of its entries during cleanup.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.Resource;

import java.util.HashMap;

public final class CacheSnapshot {
    @NonNull
    public final HashMap<Resource, CacheEntry> entries;
    public boolean valid;

    public CacheSnapshot(@NonNull HashMap<Resource, CacheEntry> entries) {
        this.entries = entries;
        this.valid = true;
    }
}
