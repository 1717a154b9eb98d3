/*
 * Represents one cached resource stored under a primary key, with a secondary record beside it,
 * and holds the lifecycle flags and waiters that the cache tasks share. released, cacheable, the
 * pending LoadListeners, the lazily created BitmapEntryLoader and the weakly held last
 * StorageWriter are guarded by lock. Most operations check released under lock first and then
 * touch the file outside it. A released entry answers new writers, partial caches, size queries
 * and permission changes with an error. Equality and hashing use only the primary key.
 */
package com.elvovia.ad.internal.cache;

import app.sdk.ui.StringUtils;

import android.os.Handler;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.StringBuilderFactory;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheListener;
import com.elvovia.ad.internal.storage.FileStorage;
import com.elvovia.ad.internal.storage.PartialCacheLoader;
import com.elvovia.ad.internal.storage.StorageRecord;
import com.elvovia.ad.internal.storage.StoredData;
import com.elvovia.ad.internal.storage.StorageWriter;
import com.elvovia.ad.internal.storage.WriterCloseTask;
import com.elvovia.ad.internal.util.Outcome;
import com.elvovia.ad.internal.util.Result;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CacheEntry {

    /**
     * Receives the outcome of a DiskReadNotifyTask or EntryDeleteTask, on the thread running that
     * task.
     */
    public interface LoadListener {
        void onFileLoaded(@NonNull StoredData storedData);
        void onError(@NonNull AdError2 error);
    }
    /**
     * Receives the outcome of StorageLoadTask: completion once the entry is marked cacheable, or
     * the save or release error.
     */
    public interface DeleteListener {
        void onComplete();
        void onError(@NonNull AdError2 error);
    }

    // エントリーの状態を保護するロック。
    @NonNull public final Object lock;
    /**
     * Handler on which BitmapCache, CacheManager and StorageLoadTask post this entry's read and
     * delete tasks; it is also passed to every writer and partial-cache loader created here.
     */
    @NonNull public final Handler handler;
    /**
     * Record of the cached file itself; every file operation here casts its storage to
     * FileStorage.
     */
    @NonNull public final StorageRecord primaryStorage;
    /**
     * Record of the zero-length marker that StorageLoadTask saves; EntryDeleteTask deletes it
     * together with the primary data.
     */
    @NonNull public final StorageRecord secondaryStorage;
    /**
     * Loaders waiting for a disk read; tasks swap in a new list under lock and notify the old one,
     * so each waiter is notified once per swap.
     */
    @NonNull @GuardedBy("lock") public ArrayList<LoadListener> pendingListeners;
    @Nullable @GuardedBy("lock") public BitmapEntryLoader loader;
    /**
     * Only the newest writer is tracked, and only weakly, so openPartialCache and EntryDeleteTask
     * can close it if it is still alive.
     */
    @Nullable @GuardedBy("lock") public WeakReference<StorageWriter> writerRef;
    /**
     * Set only by CacheManager and never cleared in this code.
     */
    @GuardedBy("lock") public boolean released;
    /**
     * Becomes true when StorageLoadTask has saved the marker; until then a read requested by
     * BitmapCache stays queued instead of being posted.
     */
    @GuardedBy("lock") public boolean cacheable;

    public CacheEntry(
            @NonNull Handler handler,
            @NonNull StorageRecord primaryStorage,
            @NonNull StorageRecord secondaryStorage,
            boolean cacheable) {
        this.lock = new Object();
        this.handler = handler;
        this.primaryStorage = primaryStorage;
        this.secondaryStorage = secondaryStorage;
        this.released = false;
        this.cacheable = cacheable;
        this.pendingListeners = new ArrayList<>();
        this.loader = null;
        this.writerRef = null;
    }

    /**
     * Returns 0 rather than an error when the file is absent, so a missing file and an empty one
     * give the same size.
     */
    public final Result<Integer> getFileSize() {
        synchronized (this.lock) {
            // このエントリーは既に破棄済みなので、エラーを返してそのことを伝える。
            if (this.released) {
                return Result.failure(new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_GET_FILE_SIZE, null, null, null));
            }
        }
        FileStorage storage = (FileStorage) primaryStorage.storage;
        String key = primaryStorage.key;
        Result<Boolean> existsResult = storage.exists(key);
        if (!existsResult.ok) {
            return Result.failure(existsResult.error);
        }
        if (!existsResult.value) {
            return Result.success(0);
        }
        File cacheFile = storage.getFile(key);

        // A SecurityException from length becomes a failed Result carrying the file path.
        try {
            // length method detects SecurityException.
            return Result.success((int) cacheFile.length());
        } catch (SecurityException e) {
            String message = StringUtils.appendFilePath(cacheFile, StringBuilderFactory.create("File path: "));
            return Result.failure(new AdError2(AdErrorCode.FIVE_DIRECTORY_FILE_LENGTH_EXCEPTION, message, e, null));
        }
    }

    /**
     * A live writer is asked to close on its own handler, and a PartialCacheLoader over the same
     * primary key is returned without waiting for that close to run.
     */
    public final Result<PartialCacheLoader> openPartialCache(int chunkSize, @NonNull PartialCacheListener listener) {
        StorageWriter localWriter = null;
        synchronized (this.lock) {
            if (this.released) {
                return Result.failure(new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_OPEN_PARTIAL_CACHE, null, null, null));
            }
            localWriter = (this.writerRef != null) ? this.writerRef.get() : null;
        }
        // 書き込み中の writer があれば、その writer のハンドラーで close させる。
        if (localWriter != null) {
            localWriter.handler.post(new WriterCloseTask(localWriter));
        }
        return Result.success(new PartialCacheLoader(chunkSize, primaryStorage.key, primaryStorage.storage, handler, listener));
    }

    /**
     * The writer is built before the released check, so on a released entry it is dropped
     * unrecorded; on success it replaces any earlier writerRef.
     */
    public final Result<StorageWriter> createWriter(int initialSize, @NonNull StorageWriter.WriterCallback callback) {
        StorageWriter writer = new StorageWriter(
                initialSize, primaryStorage.key, primaryStorage.storage, handler, callback, primaryStorage.context);
        synchronized (this.lock) {
            if (this.released) {
                return Result.failure(new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_CREATE_WRITER, null, null, null));
            }
            // 最後に作った writer を保持する。
            this.writerRef = new WeakReference<>(writer);
        }

        return Result.success(writer);
    }

    /**
     * Returns null instead of an error when the absolute path cannot be read, and does not check
     * released.
     */
    @Nullable
    public final String getFilePath() {
        File cacheFile = ((FileStorage) this.primaryStorage.storage).getFile(this.primaryStorage.key);
        Result<String> result;
        try {
            result = Result.success(cacheFile.getAbsolutePath());
        } catch (SecurityException e) {
            result = Result.failure(new AdError2(AdErrorCode.FIVE_DIRECTORY_GET_ABSOLUTE_PATH_FAILED, null, e, null));
        }
        return result.ok ? result.value : null;
    }

    /**
     * Reads both flags in one locked step, so the answer is true only while the entry is live and
     * cacheable at the same moment.
     */
    public final boolean isEnabled() {
        synchronized (this.lock) {
            return !this.released && this.cacheable;
        }
    }

    /**
     * Compares only the primary key, and only against an object of exactly this class, matching
     * hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class<?> otherClass = (other != null) ? other.getClass() : null;
        if (CacheEntry.class == otherClass) {
            CacheEntry otherEntry = (CacheEntry) other;
            return otherEntry.primaryStorage.key.equals(this.primaryStorage.key);
        } else {
            return false;
        }
    }

    // キャッシュファイルを全ユーザーから読み込み可能にする。
    public final Outcome makeReadable() {
        synchronized (this.lock) {
            if (this.released) {
                return Outcome.failure(new AdError2(AdErrorCode.CACHE_ENTRY_RELEASED_ON_SET_READABLE, null, null, null));
            }
        }
        FileStorage storage = (FileStorage) this.primaryStorage.storage;
        String key = this.primaryStorage.key;
        Result<Boolean> existsResult = storage.exists((key));
        if (!existsResult.ok) {
            return Outcome.failure(existsResult.error);
        }
        File extracted = storage.getFile(key);

        try {
            // setReadable(true, false) grants read permission to every user, not only the owner; a
            // false return becomes a failure carrying the absolute path.
            return extracted.setReadable(true, false)
                    ? Outcome.success()
                    : Outcome.failure(
                            new AdError2(AdErrorCode.FIVE_DIRECTORY_SET_READABLE_FAILED,
                                    "File path: " + extracted.getAbsolutePath(), null, null));
        } catch (SecurityException e) {
            String message = StringUtils.appendFilePath(extracted, StringBuilderFactory.create("File path: "));
            return Outcome.failure(new AdError2(AdErrorCode.FIVE_DIRECTORY_SET_READABLE_SECURITY_EXCEPTION, message, e, null));
        }
    }

    /**
     * Hashes the primary key alone, consistent with equals.
     */
    @Override
    public final int hashCode() {
        return this.primaryStorage.key.hashCode();
    }
}
