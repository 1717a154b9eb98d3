/*
 * Posted by requestMovie after a stalled entry is made ready; clearing pendingToken voids any
 * delayed retry before rescheduling.
 */
package com.elvovia.ad.internal.http.movcache;

public final class ClearPendingTask implements Runnable {
    public final MovieCacheManager manager;

    public ClearPendingTask(MovieCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.pendingToken = null;
        manager.schedule();
    }
}
