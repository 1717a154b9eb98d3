/*
 * Requests the main movie resource of a playback context's ad for a partial-cache listener,
 * wrapping the listener in a PartialCacheCallback so download events reach it; startDownloads runs
 * only when the callback joined a download entry.
 */
package com.elvovia.ad.internal.http.movcache;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheListener;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.util.Result;

public final class ContextDownloadTask implements Runnable {
    public final MovieCacheManager manager;
    public final AdPlaybackContext context;
    public final PartialCacheListener listener;

    public ContextDownloadTask(
            MovieCacheManager manager,
            AdPlaybackContext context,
            PartialCacheListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        Ad ad = context.ad;
        // Only movie creatives are requested; other types end the task.
        if (ad.creativeType != CreativeType.MOVIE) return;
        AdStorage storage = manager.storageManager;
        Resource resource = ad.mainResource;
        CacheEntry cache = storage.getCacheEntry(resource);
        PartialCacheCallback partialCacheCallback = new PartialCacheCallback(context, listener);
        // No size threshold or ad shape check applies here, unlike prepareDownload; requestMovie
        // still returns false for an inactive callback or an enabled cache entry.
        Result<Boolean> result = manager.requestMovie(resource, cache, partialCacheCallback);
        if (!result.success) return;
        if (result.value) {
            MovieCacheManager.startDownloads(manager);
        }
    }
}
