package com.elvovia.ad.internal.http.movcache;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.EnumOrdinals;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdExtras;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.cache.CacheEntry2;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.http.PriorityRank;
import com.elvovia.ad.internal.http.WeakAdRef;
import com.elvovia.ad.internal.http.client.DownloadCancelTask;
import com.elvovia.ad.internal.http.client.DownloadClient;
import com.elvovia.ad.internal.http.client.DownloadStartTask;
import com.elvovia.ad.internal.http.connection.ConnectionManager;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;

/**
 * Keeps one download entry per movie resource and runs at most maxConcurrent of them at a time.
 * Idle time is filled with a delayed retry. Entry fields are read and written under entry.lock,
 * while the manager's lists are changed by the posted tasks. handler must be set before
 * requestMovie or schedule() posts to it.
 */
public final class MovieCacheManager implements CacheListener {
    @NonNull
    public final AdStorage storageManager;
    @NonNull
    public final ConnectionManager connectionManager;
    /** the handler and thread over which to run all the synchronization logic for this class. */
    @Nullable
    public Handler handler;
    @NonNull
    public final HandlerThread thread;

    /** pending token */
    public Object pendingToken;

    /** the max # of download tasks that can run concurrently. */
    public final int maxConcurrent;

    /** known download entries. */
    public ArrayList<DownloadEntry> pendingEntries;
    /** active download entries. */
    public final ArrayList<DownloadEntry> activeEntries;
    /**
     * Passed to each new DownloadEntry, so a value set by onCacheInfo only affects entries created
     * after it.
     */
    public int maxCacheSize;

    public MovieCacheManager(
            @NonNull AdStorage storage,
            @NonNull ConnectionManager network) {
        this.pendingToken = null;
        this.thread = new HandlerThread("MovieResourceCacheDownloadManager");

        this.storageManager = storage;

        this.connectionManager = network;

        this.maxConcurrent = 2;
        this.pendingEntries = new ArrayList<>();
        this.activeEntries = new ArrayList<>();
        // Default limit until onCacheInfo supplies the configured one.
        this.maxCacheSize = 250000;
    }

    /** Requests the movie of the referenced ad when the ad qualifies for caching. */
    public static Result<Boolean> prepareDownload(MovieCacheManager manager, WeakAdRef adRequest) {
        Ad ad = adRequest.getAd();
        // A released or dead reference is not an error: success with false, nothing requested.
        if (ad == null || !adRequest.isAlive()) return Result.success(false);
        // Only movie creatives with height 1 and a width other than 3 qualify.
        if (ad.creativeType != CreativeType.MOVIE || ad.height != 1 || ad.width == 3)
            return Result.success(false);
        Resource resource = ad.mainResource;
        CacheEntry cache = manager.storageManager.getCacheEntry(resource);
        // An enabled cache entry needs no download.
        if (cache.isEnabled()) return Result.success(false);
        Result<Integer> sizeResult = cache.getFileSize();
        if (!sizeResult.success)
            return Result.error(sizeResult.error);
        int fileSize = sizeResult.value;
        AdExtras extras = ad.extras;
        // Width-2 movies with extras are requested only while the file size is below
        // extras.threshold. For example, threshold 100000 with size 120000 returns false.
        if (ad.creativeType != CreativeType.MOVIE || ad.width != 2 || extras == null || fileSize < extras.threshold) {
            AdRequestCallback adRequestCallback = new AdRequestCallback(adRequest);
            return manager.requestMovie(resource, cache, adRequestCallback);
        }
        return Result.success(false);
    }

    @Override
    public void onCacheInfo(@NonNull CacheEntry2 entry) {
        // Entries that already exist keep the limit they were created with.
        this.maxCacheSize = entry.config.maxCacheSize;
    }

    /**
     * Request a download of a (movie) resource
     *
     * @param resource             the resource to download
     * @param cache                the cache entry for the resource
     * @param callback the callback that receives the progress of the download
     * @return true if the callback was added to a download entry,
     * false if the callback is inactive or the cache entry reports isEnabled()
     */
    public Result<Boolean> requestMovie(
            @NonNull Resource resource, @NonNull CacheEntry cache, @NonNull DownloadCallback callback) {
        // Returns before any entry is created, so an inactive callback never adds a pending entry.
        if (!callback.isActive() || cache.isEnabled())
            return Result.success(false);
        DownloadEntry entry = null;
        // First, search for an existing entry.
        for (DownloadEntry e : pendingEntries) {
            // A second request for an equal resource joins the existing entry's callbacks instead
            // of starting another download.
            if (e.resource.equals(resource)) {
                entry = e;
                break;
            }
        }
        // Second, if we didn't find an existing entry, then create a new entry.
        if (entry == null) {
            // A size error returns before anything is added, so pendingEntries stays unchanged.
            Result<Integer> sizeResult = cache.getFileSize();
            if (!sizeResult.success)
                return Result.error(sizeResult.error);
            int fileSize = sizeResult.value;
            entry = new DownloadEntry(resource, cache, fileSize, connectionManager, this, maxCacheSize);
            pendingEntries.add(entry);
        }
        boolean preloadRequested = callback.needsPreload();
        boolean stalled, completed;
        int progress;
        // A new callback list replaces the old one rather than being edited in place. Readers that
        // copied the reference under the lock keep a stable snapshot. Inactive callbacks are
        // dropped on the way.
        synchronized (entry.lock) {
            // update the list of callbacks
            ArrayList<DownloadCallback> callbacks = new ArrayList<>();
            for (DownloadCallback o : entry.callbacks) {
                if (o.isActive()) {
                    callbacks.add(o);
                }
            }
            callbacks.add(callback);
            entry.callbacks = callbacks;
            // update preloadRequested
            if (!entry.preloadRequested && preloadRequested)
                entry.preloadRequested = true;
            // extract state, progress, completed
            stalled = entry.state == 3;
            progress = entry.progress;
            completed = entry.completed;
        }
        // an entry in state 3 is made ready again when the new callback has room for more data.
        if (!stalled) {
            callback.onResult(progress, completed, entry.entryListener, false);
        } else if (!callback.hasRoomFor(progress)) {
            // The stall is kept and the callback is told to pause.
            callback.onResult(progress, completed, entry.entryListener, true);
        } else {
            callback.onResult(progress, completed, entry.entryListener, false);
            synchronized (entry.lock) {
                // The state may have changed since the first lock. Only a still-stalled entry is
                // made ready, and only then is a rescheduling posted.
                if (entry.state == 3)
                    entry.state = 1;
                else
                    return Result.success(true);
            }
            // ClearPendingTask runs schedule() on the handler, so the reopened entry can be
            // launched.
            entry.manager.handler.post(new ClearPendingTask(entry.manager));
        }
        return Result.success(true);
    }

    /**
     * Drops entries that are no longer pending, then launches the ready entries (state 1) with
     * the highest priority until `maxConcurrent` entries are running.
     * If nothing is running, schedules a retry in the future.
     */
    public void schedule() {
        // this is needed to flush out dead entries.
        ArrayList<DownloadEntry> nextPendings = new ArrayList<>();
        for (DownloadEntry entry : pendingEntries) {
            if (entry.isPending()) {
                nextPendings.add(entry);
            }
        }
        // Entries that are no longer pending are dropped here, so they are never launched or
        // retried.
        pendingEntries = nextPendings;
        // schedule them in unless we are at capacity.
        while (activeEntries.size() < maxConcurrent) {
            // find the highest priority ready entry.
            DownloadEntry highestEntry = null;
            for (DownloadEntry entry : pendingEntries) {
                boolean ready;
                synchronized (entry.lock) {
                    ready = entry.state == 1;
                }
                if (!ready)
                    continue;
                if (highestEntry == null) {
                    highestEntry = entry;
                    continue;
                }
                ArrayList<DownloadCallback> entryCallbacks;
                synchronized (entry.lock) {
                    entryCallbacks = entry.callbacks;
                }
                int ePriority = highestPriority(entryCallbacks);
                ArrayList<DownloadCallback> highestCallbacks;
                synchronized (highestEntry.lock) {
                    highestCallbacks = highestEntry.callbacks;
                }
                int hPriority = highestPriority(highestCallbacks);
                // Only a strictly higher rank replaces the current choice, so among equal
                // priorities the earlier entry in the list wins.
                if (PriorityRank.rankOf(ePriority) - PriorityRank.rankOf(hPriority) <= 0)
                    continue;
                highestEntry = entry;
            }
            if (highestEntry == null)
                break;
            // launch that pending task.
            boolean launched;
            int progress = 0;
            boolean preloadRequested = false;
            synchronized (highestEntry.lock) {
                // The state is checked again under the lock, since it may have changed after the
                // scan. An entry that is not ready is not launched.
                launched = highestEntry.state == 1;
                if (launched) {
                    progress = highestEntry.progress;
                    preloadRequested = highestEntry.preloadRequested;
                }
            }
            if (launched) {
                DownloadClient client =
                        new DownloadClient(highestEntry.resource, highestEntry, highestEntry.fileSize);
                synchronized (highestEntry.lock) {
                    // State 2 and the client are set in the same lock, so startDownloads always
                    // finds a client for a state-2 entry.
                    highestEntry.state = 2;
                    highestEntry.client = client;
                }
                // Preload requests are started with a retry limit of 0.
                int retryLimit = preloadRequested ? 0 : highestEntry.retryLimit;
                client.handler.post(new DownloadStartTask(client, progress, retryLimit));
                // Counts toward maxConcurrent until RemoveEntryTask removes it.
                activeEntries.add(highestEntry);
            }
        }
        // if nothing is running, then schedule a retry event in the future
        // (based on the priority & retry count).
        if (activeEntries.isEmpty()) {
            long nextRetryDuration = Long.MAX_VALUE;
            for (DownloadEntry eachEntry : pendingEntries) {
                if (!eachEntry.isPending() || !eachEntry.isRetryable())
                    continue;
                ArrayList<DownloadCallback> callbacks;
                int retryCount;
                synchronized (eachEntry.lock) {
                    callbacks = eachEntry.callbacks;
                    retryCount = eachEntry.retryCount;
                }
                int priority = highestPriority(callbacks);
                long timeout;
                switch (EnumOrdinals.ordinalOf(priority)) {
                    case 1:
                        timeout = 1_000L;
                        break;
                    case 2:
                        timeout = 200L;
                        break;
                    default:
                        timeout = 15_000L;
                        break;
                }
                // The shift is capped at 10, so the backoff is bounded. For example, a 1000 ms
                // base after 3 retries gives 8000 ms, and the largest wait is 15000 << 10 =
                // 15,360,000 ms.
                timeout = timeout << Math.min(retryCount, 10);
                nextRetryDuration = Math.min(nextRetryDuration, timeout);
            }
            // Without a retryable entry no timer is set. A fresh token replaces the old one, so
            // earlier delayed tasks are ignored.
            if (nextRetryDuration != Long.MAX_VALUE) {
                Object localPendingToken = new Object();
                pendingToken = localPendingToken;
                handler.postDelayed(new PendingTokenTask(this, localPendingToken), nextRetryDuration);
            }
        }
    }

    public static void startDownloads(MovieCacheManager manager) {
        // Clearing the token cancels the effect of any outstanding retry timer.
        manager.pendingToken = null;
        // check if there is a pending, ready entry with priority 3
        boolean hasHigh = false;
        for (DownloadEntry entry : manager.pendingEntries) {
            ArrayList<DownloadCallback> callbacks;
            synchronized (entry.lock) {
                callbacks = entry.callbacks;
            }
            int priority = highestPriority(callbacks);
            // A pending ready entry of priority 3 preempts the running downloads of other
            // priorities.
            if (priority == 3 && entry.isPending()) {
                synchronized (entry.lock) {
                    if (entry.state == 1) {
                        hasHigh = true;
                        break;
                    }
                }
            }
        }
        // cancel all running entries whose priority is not 3
        if (hasHigh) {
            for (DownloadEntry entry : manager.activeEntries) {
                ArrayList<DownloadCallback> callbacks;
                synchronized (entry.lock) {
                    callbacks = entry.callbacks;
                }
                int priority = highestPriority(callbacks);
                if (priority == 3)
                    continue;
                DownloadClient client;
                synchronized (entry.lock) {
                    if (entry.state != 2)
                        continue;
                    client = entry.client;
                }
                // Posted at the front so the cancel runs before other queued work on the client's
                // handler.
                client.handler.postAtFrontOfQueue(new DownloadCancelTask(client));
            }
        }
        // make entries in state 5 ready again and count the retry.
        for (DownloadEntry entry : manager.pendingEntries) {
            synchronized (entry.lock) {
                // A state-5 entry becomes ready again, and the higher retryCount lengthens its
                // next backoff.
                if (entry.state == 5) {
                    entry.state = 1;
                    entry.retryCount += 1;
                }
            }
        }
        manager.schedule();
    }

    /** Returns the highest priority among the active callbacks, or 1 if there is none. */
    private static int highestPriority(ArrayList<DownloadCallback> callbacks) {
        // An empty list or one with only inactive callbacks yields 1.
        int highest = 1;
        for (DownloadCallback callback : callbacks) {
            if (!callback.isActive())
                continue;
            int priority = callback.getPriority();
            // Priorities are compared by PriorityRank, not by their raw values.
            if (PriorityRank.rankOf(highest) - PriorityRank.rankOf(priority) < 0) {
                highest = callback.getPriority();
            }
        }
        return highest;
    }
}
