/*
 * Wraps startDownloads in a Runnable, so a whole scheduling pass, including state-5 retries, runs
 * as one task.
 */
package com.elvovia.ad.internal.http.movcache;

public final class ProcessQueueTask implements Runnable {
    public final MovieCacheManager manager;

    public ProcessQueueTask(MovieCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MovieCacheManager.startDownloads(manager);
    }
}
