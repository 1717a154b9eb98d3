/*
 * Saves a zero-length marker into the entry's secondary storage and then marks the entry
 * cacheable. A released entry gets an error instead, and a failed save passes its error to the
 * listener unchanged. If loaders queued while the entry was not yet cacheable, it posts the disk
 * read they were waiting for after reporting completion.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.storage.FileStorage;
import com.elvovia.ad.internal.storage.StorageRecord;
import com.elvovia.ad.internal.util.Result;

public final class StorageLoadTask implements Runnable {
    @NonNull public final CacheEntry entry;
    @NonNull public final CacheEntry.DeleteListener listener;
    public StorageLoadTask(@NonNull CacheEntry entry, @NonNull CacheEntry.DeleteListener listener) {
        this.entry = entry;
        this.listener = listener;
    }

    @Override
    public final void run() {
        CacheEntry localEntry;
        synchronized (this.entry.lock) {
            localEntry = this.entry;
            // Entry が破棄済みならエラーを通知して終了する。
            if (localEntry.released) {
                AdError2 error = new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_SAVE_MARKER, null, null, null);
                this.listener.onError(error);
                return;
            }
        }
        StorageRecord storageRecord = localEntry.secondaryStorage;
        FileStorage storage = (FileStorage) storageRecord.storage;
        String key = storageRecord.key;
        // The marker carries no bytes; an empty array is saved under the secondary key.
        byte[] buffer = new byte[0];
        Result<?> saveResult = storage.saveData(key, buffer);
        if (!saveResult.ok) {
            this.listener.onError(saveResult.error);
            return;
        }
        boolean needLoaderNotify = false;
        // Checking the waiters and setting cacheable in one locked step means a loader queued
        // before this point is picked up here, while one queued after sees cacheable and posts the
        // read itself.
        synchronized (this.entry.lock) {
            // 待っている Loader があれば、読み込みを起こす必要がある。
            if (!this.entry.pendingListeners.isEmpty()) {
                needLoaderNotify = true;
            }
            // エントリーの状態を cacheable まで遷移させる。
            this.entry.cacheable = true;
        }
        // Completion is reported to the listener before the waiting read is posted.
        this.listener.onComplete();
        if (needLoaderNotify) {
            this.entry.handler.post(new DiskReadNotifyTask(this.entry));
        }
    }
}
