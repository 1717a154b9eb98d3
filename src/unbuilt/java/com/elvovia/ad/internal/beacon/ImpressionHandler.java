/*
 * Handles the impression beacon of a loaded ad. While the controller is in LOADED state with a
 * live session, it posts an ImpressionTask to the renderer's handler, drops the shown ad from the
 * ad cache and deletes its saved response file, then starts the post-impression task at most once
 * per ImpressionState. If the state is not LOADED or the session is missing, it builds an AdError
 * and hands it to the controller's reportError.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdController;
import com.elvovia.ad.FiveAdState;
import com.elvovia.ad.StringUtil;
import com.elvovia.ad.internal.AdCacheSnapshot;
import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.AdRenderer;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ImpressionState;
import com.elvovia.ad.internal.PostImpressionTask;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdAssetKey;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.cache.AdCacheManager;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.cache.CacheSnapshot;
import com.elvovia.ad.internal.cache.CacheState;
import com.elvovia.ad.internal.context.AdSession;
import com.elvovia.ad.internal.media_config.MediaConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import ad.events.ImpressionTask;

public final class ImpressionHandler implements BeaconTrigger.Callback {
    @NonNull
    public final AdController controller;

    public ImpressionHandler(@NonNull final AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onBeacon(final long seekPosition, @NonNull final AdBeacon adBeacon) {
        final AdError error;

        final AdController controller = this.controller;

        final FiveAdState currentState;
        // The state is copied under stateLock, and the checks below test that copy.
        synchronized (controller.stateLock) {
            currentState = controller.state;
        }
        if (currentState == FiveAdState.LOADED) {
            @Nullable final AdSession adSession = controller.adSessionRef.get();
            if (adSession != null) {
                // report impression

                @Nullable
                final AdRenderer adRenderer = controller.adRenderer;
                // Without a renderer no ImpressionTask is posted, but cache removal and the
                // post-impression task still go ahead.
                if (adRenderer != null) {
                    adRenderer.handler.post(new ImpressionTask(adRenderer, seekPosition, controller.playbackRatio));
                }

                // remove the shown ad from the ad cache
                final AdCacheManager adCacheManager = controller.components.adCacheManager;

                final Ad ad = adSession.ad;
                // The match uses AdAssetKey equality, so every cached ad carrying this ad's key is
                // removed, not just the first.
                final Collection<AdAssetKey> adAssetKeys = Collections.singletonList(ad.assetKey);
                final ArrayList<Ad> removedAds = new ArrayList<Ad>();
                final CacheState cacheState = adCacheManager.cacheState;
                final CacheSnapshot oldSnapshot;
                final MediaConfig mediaConfig;
                final CacheSnapshot newSnapshot;
                final ArrayList<CacheListener> listeners;
                // The new snapshot is built from copies of the old ads list and assets map, so the
                // old snapshot's collections stay untouched. Swapping in the snapshot, saving it
                // and copying the listener list all happen under one lock, so other code taking
                // that lock sees either the old or the new snapshot, never a mix.
                synchronized (cacheState.lock) {
                    oldSnapshot = cacheState.snapshot;
                    final ArrayList<Ad> remainingAds = new ArrayList<Ad>(oldSnapshot.adCache.ads);
                    final HashMap remainingAssets = new HashMap(oldSnapshot.adCache.assets);
                    removedAds.clear();
                    for (final Ad cachedAd : remainingAds) {
                        if (adAssetKeys.contains(cachedAd.assetKey)) {
                            removedAds.add(cachedAd);
                        }
                    }
                    remainingAds.removeAll(removedAds);
                    for (final AdAssetKey adAssetKey : adAssetKeys) {
                        remainingAssets.remove(adAssetKey);
                    }
                    // Slot ads and media config are carried over unchanged, and the snapshot is
                    // stamped with the current wall-clock time.
                    final AdCacheSnapshot adCache = new AdCacheSnapshot(remainingAds, remainingAssets, oldSnapshot.adCache.slotAds);
                    mediaConfig = oldSnapshot.mediaConfig;
                    newSnapshot = new CacheSnapshot(adCache, mediaConfig, System.currentTimeMillis());
                    cacheState.snapshot = newSnapshot;
                    cacheState.store.save(newSnapshot);
                    listeners = cacheState.listeners.toList();
                }
                if (oldSnapshot.mediaConfig != mediaConfig && mediaConfig != null) {
                    // Listeners are called from the copied list after the lock is released.
                    for (final CacheListener listener : listeners) {
                        listener.onCacheUpdated(newSnapshot);
                    }
                }
                // Files are deleted outside the lock, one per removed ad, named from its cache key
                // with the suffix .response.json.
                for (final Ad removedAd : removedAds) {
                    adCacheManager.fileStore.removeFile(removedAd.cacheKey + ".response.json");
                }

                // the post-impression task is started only once
                final ImpressionState impressionState = controller.components.impressionState;
                // The flag is tested and set under impressionState.lock, so when several
                // impressions arrive only the first reaches execute and later ones return here.
                synchronized (impressionState.lock) {
                    if (impressionState.taskStarted) {
                        return;
                    }
                    impressionState.taskStarted = true;
                }
                impressionState.taskExecutor.execute(new PostImpressionTask(impressionState.sdkConfig, impressionState.sdkEnvironment, impressionState.adStore, impressionState.adCacheManager, impressionState.httpClient, impressionState.preferences, impressionState.adHandler, 3, impressionState));

                // Returning skips the reportError call below, which is reached only on the two
                // error paths.
                return;
            } else {
                final ErrorCode problem = ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_IMPRESSION;
                error = new AdError(problem, null, null, null);
            }
        } else {
            final ErrorCode problem = ErrorCode.AD_CONTROLLER_NOT_LOADED_ON_IMPRESSION;
            // The error message carries the enum constant name of the state that was read.
            error = new AdError(problem, StringUtil.builder("CurrentState: ").append(currentState.name()).toString(), null, null);
        }

        controller.reportError(0, error);
    }
}
