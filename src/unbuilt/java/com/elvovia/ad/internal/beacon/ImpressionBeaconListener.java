/*
 * Handles the ad impression. It confirms that the controller is LOADED and still holds a playback
 * context, stamps the impression time, sends a type 1 beacon and notifies the beacon event. It
 * then drops the shown ad from the ad cache by swapping in a new cache entry under the cache lock
 * and persisting it. Afterwards it deletes the ad's stored response file, flushes the event logger
 * and finally posts the impression callback to the listener dispatcher's handler. Each early
 * return reports an error first and happens before anything is sent or removed.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdCacheManager;
import com.elvovia.ad.AdController;
import com.elvovia.ad.FileStorage;
import com.elvovia.ad.FiveAdState;
import com.elvovia.ad.StringBuilderFactory;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.AdListenerDispatcher;
import com.elvovia.ad.internal.CacheContents;
import com.elvovia.ad.internal.ImpressionCallbackRunnable;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdScore;
import com.elvovia.ad.internal.ad.CcId;
import com.elvovia.ad.internal.ad.beacon.BeaconCondition;
import com.elvovia.ad.internal.ad.beacon.BeaconEventType;
import com.elvovia.ad.internal.cache.CacheEntry2;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.cache.CacheStateHolder;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.media_config.MediaConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Triggered when the impression criteria are met.
 */
public final class ImpressionBeaconListener implements BeaconTask.BeaconCallback {
    public final AdController adController;

    public ImpressionBeaconListener(AdController adController) {
        this.adController = adController;
    }

    @Override
    public void onBeacon(long elapsedTime, @NonNull BeaconCondition beaconCondition) {

        final AdPlaybackContext adPlaybackContext;
        final FiveAdState currentState;
        // The state is copied under stateLock so the check and the error message both use the same
        // value.
        synchronized (this.adController.stateLock) {
            currentState = this.adController.state;
        }
        if (currentState != FiveAdState.LOADED) {
            // Called when the current state was not LOADED.
            final AdError2 adError2 =
                    new AdError2(
                            AdErrorCode.AD_CONTROLLER_STATE_NOT_LOADED,
                            StringBuilderFactory.create("CurrentState: ")
                                    .append(currentState.name())
                                    .toString(),
                            null,
                            null);
            this.adController.reportError(adError2, 0);
            return;
        }
        // A LOADED state is not enough on its own; the playback context reference may still be
        // empty and is checked separately.
        adPlaybackContext = this.adController.playbackContextRef.get();
        if (adPlaybackContext == null) {
            final AdError2 adError2 =
                    new AdError2(
                            AdErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_IMPRESSION,
                            null,
                            null,
                            null);
            this.adController.reportError(adError2, 0);
            return;
        }
        final long recordedTime = System.currentTimeMillis();

        synchronized (adPlaybackContext) {
            adPlaybackContext.impressionTimeMillis = recordedTime;
        }

        final Beacon beacon = this.adController.createBeacon(1, elapsedTime);
        // The condition comes from the playback context's ad, not from the beaconCondition
        // argument.
        beacon.condition = adPlaybackContext.ad.impressionBeacon.condition;
        this.adController.sendBeacon(beacon);

        this.adController.notifyBeaconEvent(BeaconEventType.IMPRESSION);

        // remove the shown ad from the cache
        final AdCacheManager adCacheManager = this.adController.adContext.adCacheManager;
        final Ad ad = adPlaybackContext.ad;
        // A one-element id list keeps the removal loops general; only ads whose ccId equals the
        // shown ad's ccId are removed.
        final Collection<CcId> ccIds = Collections.singletonList(ad.ccId);
        final ArrayList<Ad> removedAds = new ArrayList<>();
        final CacheStateHolder cacheStateHolder = adCacheManager.cacheStateHolder;
        final CacheEntry2 previousEntry;
        final MediaConfig mediaConfig;
        final CacheEntry2 newEntry;
        final ArrayList<CacheListener> listeners;
        synchronized (cacheStateHolder.lock) {
            previousEntry = cacheStateHolder.cacheEntry;
            // Copies of the ad list and ccId map are edited, so the previous entry's contents stay
            // untouched while a fresh CacheEntry2 replaces it. The score map is passed on as the
            // same reference.
            final ArrayList<Ad> remainingAds = new ArrayList<>(previousEntry.contents.ads);
            final HashMap ccIdMap = new HashMap(previousEntry.contents.ccIdMap);
            removedAds.clear();
            for (Ad cachedAd : remainingAds) {
                if (ccIds.contains(cachedAd.ccId)) {
                    removedAds.add(cachedAd);
                }
            }
            remainingAds.removeAll(removedAds);
            for (CcId ccId : ccIds) {
                ccIdMap.remove(ccId);
            }
            final Map<String, List<AdScore>> scoreMap = previousEntry.contents.scoreMap;
            final CacheContents contents = new CacheContents(remainingAds, ccIdMap, scoreMap);
            mediaConfig = previousEntry.mediaConfig;
            newEntry = new CacheEntry2(contents, mediaConfig, System.currentTimeMillis());
            // Replacing, saving and snapshotting all happen inside the lock, so a concurrent
            // update cannot slip in between the read of the old entry and the write of the new
            // one.
            cacheStateHolder.cacheEntry = newEntry;
            cacheStateHolder.cacheStore.save(newEntry);
            // The listener snapshot lets callbacks run after the lock is released.
            listeners = cacheStateHolder.listeners.snapshot();
        }
        if (previousEntry.mediaConfig != mediaConfig && mediaConfig != null) {
            for (CacheListener listener : listeners) {
                listener.onCacheUpdated(newEntry);
            }
        }
        // Files are deleted outside the lock; a removed ad with id abc leads to deleting
        // abc.response.json.
        for (Ad removedAd : removedAds) {
            final FileStorage fileStorage = adCacheManager.fileStorage;
            fileStorage.deleteFile(removedAd.id + ".response.json");
        }

        this.adController.adContext.eventLogger.flush();

        final AdListenerDispatcher listenerDispatcher = this.adController.listenerDispatcher;
        // The public impression callback runs through the dispatcher's handler, after the beacon,
        // the cache update and the log flush have been issued.
        listenerDispatcher.handler.post(new ImpressionCallbackRunnable(listenerDispatcher));
    }
}
