/*
 * Removes cache entries whose storage keys are no longer needed. removeStaleEntries builds the set
 * of resources to keep from the caller's set plus the entries of each still-valid snapshot. It
 * maps each resource URL to a storage key. Then, under the storage lock, it drops every stored
 * entry outside that set, marking it released and posting its file deletion on the entry's
 * handler.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.KeyHasher;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.storage.StorageKeys;
import com.elvovia.ad.internal.util.ListenerList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class CacheManager {
    @NonNull
    public final AdStorage storage;
    @NonNull
    public final ListenerList<CacheSnapshot> snapshots;

    public CacheManager(@NonNull AdStorage storage) {
        this.storage = storage;
        this.snapshots = new ListenerList<>();
    }

    /**
     * 使われなくなったキャッシュエントリーを破棄する。
     *
     * @param resources 残すべき Resource のリスト。
     */
    public final synchronized void removeStaleEntries(@NonNull HashSet<Resource> resources) {
        // resources と、有効なスナップショットが参照しているリソースは残す。
        HashSet<Resource> preservedKeys = new HashSet<>(resources);

        for (CacheSnapshot snapshot : this.snapshots.drain()) {
            if (snapshot.valid) {
                preservedKeys.addAll(snapshot.entries.keySet());
            }
        }
        AdStorage storage = this.storage;
        // リソースの URL からストレージ上のキーを求める。
        HashSet<String> preservedStorageKeys = new HashSet<>();
        for (Resource resource : preservedKeys) {
            Pattern keyPattern = StorageKeys.KEY_PATTERN;
            String url = resource.url;
            // When hashing yields null, every non-alphanumeric character is replaced with an
            // underscore, e.g. "img/a.png" becomes "img_a_png".
            String storageKey = KeyHasher.hash(url);
            if (storageKey == null) {
                storageKey = url.replaceAll("[^a-zA-Z0-9]", "_");
            }
            preservedStorageKeys.add(storageKey);
        }
        // 残すキーに含まれないエントリーを破棄していく。
        synchronized (storage.lock) {
            Iterator iterator = storage.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                if (!preservedStorageKeys.contains(mapEntry.getKey())) {
                    CacheEntry entry = (CacheEntry) mapEntry.getValue();
                    boolean needDelete = false;
                    // released is set under the entry lock and only by the first caller to see it
                    // false, so the delete task is posted at most once per entry.
                    synchronized (entry.lock) {
                        if (!entry.released) {
                            entry.released = true;
                            needDelete = true;
                        }
                    }
                    if (needDelete) {
                        entry.handler.post(new EntryDeleteTask(entry));
                    }
                    // The map entry is removed even when it was already released, so no stale key
                    // survives the pass.
                    iterator.remove();
                }
            }
        }
    }
}
