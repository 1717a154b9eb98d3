/*
 * Delayed retry posted by schedule: it runs startDownloads only while its token is still
 * pendingToken, so any later clearing or replacement of the token voids it.
 */
package com.elvovia.ad.internal.http.movcache;

public final class PendingTokenTask implements Runnable {
    public final MovieCacheManager manager;
    public final Object token;

    public PendingTokenTask(MovieCacheManager manager, Object token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void run() {
        if (!token.equals(manager.pendingToken)) return;
        MovieCacheManager.startDownloads(manager);
    }
}
