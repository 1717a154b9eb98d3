/*
 * Carries out the deletion of a released CacheEntry and is posted by CacheManager. It takes the
 * pending loaders and the last writer under the entry lock, then closes that writer's stream if
 * the writer is still open. Next it deletes both the primary and the secondary stored data.
 * Finally it tells each pending loader that the entry is gone.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.storage.FileStorage;
import com.elvovia.ad.internal.storage.StorageWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class EntryDeleteTask implements Runnable {
    @NonNull public final CacheEntry entry;
    public EntryDeleteTask(@NonNull CacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        ArrayList<CacheEntry.LoadListener> localPendingListeners;
        StorageWriter localWriter;
        synchronized (this.entry.lock) {
            // 一度だけ通知するため、リストを取り出して新しいリストに入れ替えておく。
            localPendingListeners = this.entry.pendingListeners;
            this.entry.pendingListeners = new ArrayList<>();
            localWriter = (this.entry.writerRef != null) ? this.entry.writerRef.get() : null;
        }
        // writer が生きている時だけ writer を直接 close する。
        if (localWriter != null && !localWriter.closed) {
            localWriter.closed = true;
            if (localWriter.stream != null) {
                // 書き込み中のストリームを閉じる。
                try {
                    localWriter.stream.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
                // The stream reference is cleared after close whether or not the close succeeded.
                localWriter.stream = null;
            }
        }
        // Storage のデータを削除していく。
        FileStorage primaryStorage = (FileStorage) this.entry.primaryStorage.storage;
        String primaryKey = this.entry.primaryStorage.key;
        primaryStorage.deleteData(primaryKey);
        FileStorage secondaryStorage = (FileStorage) this.entry.secondaryStorage.storage;
        String secondaryKey = this.entry.secondaryStorage.key;
        secondaryStorage.deleteData(secondaryKey);
        // Each loader gets its own error object, and only after both deletes have run.
        for (CacheEntry.LoadListener listener : localPendingListeners) {
            // Entry が破棄されたことを通知する。
            AdError2 error = new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_DELETE, null, null, null);
            listener.onError(error);
        }
    }
}
