/*
 * Asks prepareDownload to queue the movie for an ad reached through a playback context, then runs
 * startDownloads only when a callback was added.
 */
package com.elvovia.ad.internal.http.movcache;

import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.http.WeakAdRef;
import com.elvovia.ad.internal.util.Result;

public final class ContextCheckTask implements Runnable {
    public final MovieCacheManager manager;
    public final AdPlaybackContext context;

    public ContextCheckTask(MovieCacheManager manager, AdPlaybackContext context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        WeakAdRef adRef = new WeakAdRef(null, context, 2);
        Result<Boolean> result = MovieCacheManager.prepareDownload(manager, adRef);
        // An error from reading the cache size ends the task without scheduling.
        if (!result.success) return;
        if (result.value) {
            MovieCacheManager.startDownloads(manager);
        }
    }
}
