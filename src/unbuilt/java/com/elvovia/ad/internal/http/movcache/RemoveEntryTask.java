/*
 * Removes an entry from activeEntries, freeing one of the maxConcurrent slots, then calls schedule
 * so another ready entry can launch.
 */
package com.elvovia.ad.internal.http.movcache;

public final class RemoveEntryTask implements Runnable {
    public final MovieCacheManager manager;
    public final DownloadEntry entry;

    public RemoveEntryTask(MovieCacheManager manager, DownloadEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void run() {
        manager.activeEntries.remove(entry);
        manager.schedule();
    }
}
