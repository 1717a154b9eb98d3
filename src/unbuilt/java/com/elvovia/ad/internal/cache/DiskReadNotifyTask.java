/*
 * Runs on the entry's handler and performs the disk read that pending loaders wait for. It takes
 * the pending LoadListener list and the released flag in one locked step. It then reports a
 * release error to each listener, or loads the primary file once and gives the same result to all
 * of them.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.storage.FileStorage;
import com.elvovia.ad.internal.storage.StoredData;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;

public final class DiskReadNotifyTask implements Runnable {
    @NonNull public final CacheEntry entry;
    public DiskReadNotifyTask(@NonNull CacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        boolean released;
        ArrayList<CacheEntry.LoadListener> localPendingListeners;
        synchronized (this.entry.lock) {
            localPendingListeners = this.entry.pendingListeners;
            released = this.entry.released;
            // A second post for the same waiters finds the list already emptied and returns
            // without reading.
            if (localPendingListeners.isEmpty()) {
                // 通知すべき LoadListener がないので抜ける。
                return;
            }
            // LoadListener のリストを空のリストと入れ替える。
            this.entry.pendingListeners = new ArrayList<>();
        }
        // released is the value seen when the list was taken, so a release after that point does
        // not stop this read.
        if (released) {
            for (CacheEntry.LoadListener listener : localPendingListeners) {
                // entry が released だったことを通知する。
                AdError2 error = new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_READ, null, null, null);
                listener.onError(error);
            }
            return;
        }
        FileStorage storage = (FileStorage) this.entry.primaryStorage.storage;
        String key = this.entry.primaryStorage.key;
        // The file is read once per run however many loaders wait, and each receives the same
        // StoredData or the same error.
        Result<StoredData> result = storage.loadData(key);
        if (result.ok) {
            for (CacheEntry.LoadListener listener : localPendingListeners) {
                listener.onFileLoaded(result.value);
            }
        } else {
            for (CacheEntry.LoadListener listener : localPendingListeners) {
                listener.onError(result.error);
            }
        }
    }
}
