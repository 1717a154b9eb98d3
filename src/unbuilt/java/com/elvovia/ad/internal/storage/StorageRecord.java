/*
 * Bundles a storage backend, a key and an AdContext. The constructor accepts a FileStorage but
 * keeps it under the Storage interface type.
 */
package com.elvovia.ad.internal.storage;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;

public final class StorageRecord implements StoredItem {
    @NonNull public final Storage storage;
    @NonNull public final String key;
    @NonNull public final AdContext context;

    public StorageRecord(
            @NonNull FileStorage fileStorage, @NonNull String key, @NonNull AdContext context) {
        storage = fileStorage;
        this.key = key;
        this.context = context;
    }
}
