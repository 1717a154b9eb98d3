/*
 * Delivers one load error to an AdController when run; AdSelectorDispatcher.postError posts it on
 * the main looper. For a NO_AD error it first checks whether the held media config is stale. Stale
 * means older than its refresh interval, or 1,800,000 ms when no config is held, and a stale
 * config is reloaded. onLoadError is then called for every error code.
 */
package com.elvovia.ad.internal.adselector;

import com.elvovia.ad.AdController;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdLoadListener;
import com.elvovia.ad.internal.cache.CacheEntry2;
import com.elvovia.ad.internal.media_config.MediaConfig;

// posted to mainHandler (UI thread).
public final class ErrorNotifyTask implements Runnable {
    public final AdLoadListener listener;
    public final AdError2 error;

    public ErrorNotifyTask(
            AdError2 error,
            AdController listener)
    {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        AdController controller = (AdController) this.listener;
        AdError2 error = this.error;
        if (error.getErrorCode() == FiveAdErrorCode.NO_AD) {
            // Reload the media config once its refresh interval has passed.
            CacheEntry2 cacheEntry = controller.sdkContext.mediaConfigHolder.get();
            MediaConfig mediaConfig = cacheEntry.mediaConfig;
            long refreshInterval = mediaConfig != null ? mediaConfig.refreshIntervalMillis : 1800000L;
            // For example, fetchedAtMillis 5,000 with a 60,000 ms interval starts a reload only
            // once the current time exceeds 65,000.
            if (System.currentTimeMillis() > cacheEntry.fetchedAtMillis + refreshInterval) {
                controller.sdkContext.mediaConfigLoader.reload();
            }
        }
        controller.onLoadError(error);
    }
}
