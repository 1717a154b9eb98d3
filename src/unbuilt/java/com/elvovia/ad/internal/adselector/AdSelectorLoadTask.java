/*
 * Builds everything needed to play one selected ad and reports the outcome to its controller. run
 * first tries to set up an Open Measurement session inside a labeled block; any failed check
 * breaks out and leaves the session null without stopping the load. It then finds the slot's
 * format config, picks a player type from the creative type and cache settings, and snapshots the
 * cache state of the ad's resources. These parts are combined into an AdPlaybackContext. On
 * failure the controller gets onLoadError, after a possible media-config reload for NO_AD. On
 * success the aux and movie cache tasks are posted to their handlers before onAdLoaded is called.
 */
package com.elvovia.ad.internal.adselector;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.CreativeType;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.AdLoadListener;
import com.elvovia.ad.internal.KeyHasher;
import com.elvovia.ad.internal.PriorityLevels;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.Resource;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.third_party.OMAdConfig;
import com.elvovia.ad.internal.ad.third_party.OMAdVerification;
import com.elvovia.ad.internal.ad.third_party.ThirdPartyConfig;
import com.elvovia.ad.internal.beacon.PlayerType;
import com.elvovia.ad.internal.cache.CacheEntry2;
import com.elvovia.ad.internal.cache.CacheSnapshot;
import com.elvovia.ad.internal.cache.ResourceCacheTracker;
import com.elvovia.ad.internal.context.AdContextEntry;
import com.elvovia.ad.internal.context.AdContextParams;
import com.elvovia.ad.internal.context.AdEnvironmentSwitchMaps;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.http.auxcache.AuxCacheTask;
import com.elvovia.ad.internal.http.movcache.ContextCheckTask;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.OmidMediaConfig;
import com.elvovia.ad.internal.omid.OmidController;
import com.elvovia.ad.internal.omid.OmidReflection;
import com.elvovia.ad.internal.omid.OmidSessionData;
import com.elvovia.ad.internal.omid.OmidSwitchMaps;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.storage.StorageKeys;
import com.elvovia.ad.internal.util.Result;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

// Posted to the dispatcher's main-thread handler.
public final class AdSelectorLoadTask implements Runnable {
    public final AdSelectorDispatcher dispatcher;
    @NonNull
    public final AdContextEntry adContextEntry;
    @NonNull
    public final AdContextParams context;
    /**
     * Declared as AdLoadListener, but the constructor only accepts an AdController, so the casts
     * back to AdController in run cannot fail for tasks built here.
     */
    @NonNull
    public final AdLoadListener listener;

    public AdSelectorLoadTask(@NonNull AdSelectorDispatcher dispatcher,
                              @NonNull AdContextEntry adContextEntry,
                              @NonNull AdContextParams context,
                              @NonNull AdController adLoader) {
        this.dispatcher = dispatcher;
        this.adContextEntry = adContextEntry;
        this.context = context;
        this.listener = adLoader;
    }

    @Override
    public void run() {
        // Prepare the Open Measurement session. On any error it stays null,
        // which only turns off Open Measurement tracking for this ad.
        OmidController omid = this.dispatcher.applicationContext.omid;
        Ad ad = this.adContextEntry.ad;
        OmidSessionData omidSessionData = null;
        // Leaving this block by break skips only the session setup; the code after it runs in
        // every case and accepts a null omidSessionData.
        buildOmidSession:
        {
            ThirdPartyConfig thirdPartyConfig = ad.thirdPartyConfig;
            if (thirdPartyConfig == null) {
                break buildOmidSession;
            }
            OMAdConfig omAdConfig = thirdPartyConfig.omAdConfig;
            if (omAdConfig == null) {
                break buildOmidSession;
            }
            OmidMediaConfig omidConfig = omid.omidConfig;
            // A missing or disabled config skips the session without reporting anything; the
            // checks below report each failure to omid before giving up.
            if (omidConfig == null || !omidConfig.enabled) {
                break buildOmidSession;
            }
            if (!OmidReflection.available) {
                omid.reportError(2, omAdConfig, new AdError2(AdErrorCode.OMID_NOT_AVAILABLE, null, null, null));
                break buildOmidSession;
            }
            int state;
            // The state is read under stateLock and the lock is released before acting; only state
            // 2 lets setup continue.
            synchronized (omid.stateLock) {
                state = omid.state;
            }
            if (state != 2) {
                omid.reportError(3, omAdConfig, new AdError2(AdErrorCode.OMID_NOT_ACTIVATED, null, null, null));
                break buildOmidSession;
            }
            AdStorage storage = omid.storage;
            String scriptUrl = omid.omidConfig.scriptUrl;
            Pattern keyPattern = StorageKeys.keyPattern;
            // The OM script must already sit in the storage string cache under "omidjs-" plus the
            // hash of its URL; if it is absent no session is built for this ad.
            String scriptKey = "omidjs-" + KeyHasher.hash(scriptUrl);
            String omidJs;
            synchronized (storage.lock) {
                omidJs = (String) storage.stringCache.get(scriptKey);
            }
            if (omidJs == null) {
                omid.reportError(3, omAdConfig, new AdError2(AdErrorCode.OMID_JS_NOT_CACHED, null, null, null));
                break buildOmidSession;
            }
            Object partner = omid.partner;
            if (partner == null) {
                omid.reportError(3, omAdConfig, new AdError2(AdErrorCode.OMID_PARTNER_NOT_CREATED, null, null, null));
                break buildOmidSession;
            }
            ArrayList list = new ArrayList<>();
            // One failed verification drops the whole session, not just that entry: with two
            // verifications where the second URL is malformed, no session is created at all.
            for (OMAdVerification verification : (ArrayList<OMAdVerification>) omAdConfig.verifications) {
                URL url;
                try {
                    url = new URL(verification.resourceUrl);
                } catch (MalformedURLException e) {
                    omid.reportError(1, omAdConfig, new AdError2(AdErrorCode.OMID_INVALID_VERIFICATION_URL, null, e, null));
                    break buildOmidSession;
                }
                String vendorKey = verification.vendorKey;
                String parameters;
                Result resourceResult;
                // The factory that takes parameters is used only when both vendorKey and
                // parameters are non-null; otherwise only the URL is passed.
                if (vendorKey != null && (parameters = verification.parameters) != null) {
                    resourceResult = OmidReflection.invoke(OmidReflection.verificationResourceError,
                            null, OmidReflection.createVerificationResourceWithParameters, vendorKey, url, parameters);
                } else {
                    resourceResult = OmidReflection.invoke(OmidReflection.verificationResourceError,
                            null, OmidReflection.createVerificationResource, url);
                }
                if (!resourceResult.success) {
                    omid.reportError(3, omAdConfig, resourceResult.error);
                    break buildOmidSession;
                }
                list.add(resourceResult.value);
            }
            Result sessionContextResult = OmidReflection.invoke(OmidReflection.sessionContextError,
                    null, OmidReflection.createSessionContext, partner, omidJs, list, omAdConfig.contentUrl, null);
            if (!sessionContextResult.success) {
                omid.reportError(3, omAdConfig, sessionContextResult.error);
                break buildOmidSession;
            }
            Object sessionContext = sessionContextResult.value;
            Object impressionType;
            // Only resolved impression types 4, 5 and 7 map to an OM impression type; any other
            // value is reported and ends setup.
            switch (PriorityLevels.resolve(omAdConfig.impressionType)) {
                case 4:
                    impressionType = OmidReflection.impressionTypeForOrdinal4;
                    break;
                case 5:
                    impressionType = OmidReflection.impressionTypeForOrdinal5;
                    break;
                case 7:
                    impressionType = OmidReflection.impressionTypeForOrdinal7;
                    break;
                default:
                    omid.reportError(2, omAdConfig, new AdError2(AdErrorCode.OMID_UNSUPPORTED_IMPRESSION_TYPE, null, null, null));
                    break buildOmidSession;
            }
            Result configurationResult;
            // Case 1 passes the video creative type with the native owner in both owner arguments;
            // case 2 passes the display type with native then none; other creative types end
            // setup.
            switch (OmidSwitchMaps.$SwitchMap$com$elvovia$ad$CreativeType[ad.creativeType.ordinal()]) {
                case 1:
                    configurationResult = OmidReflection.invoke(OmidReflection.sessionConfigurationError,
                            null, OmidReflection.createSessionConfiguration, OmidReflection.videoCreativeType,
                            impressionType, OmidReflection.nativeOwner, OmidReflection.nativeOwner, Boolean.FALSE);
                    break;
                case 2:
                    configurationResult = OmidReflection.invoke(OmidReflection.sessionConfigurationError,
                            null, OmidReflection.createSessionConfiguration, OmidReflection.displayCreativeType,
                            impressionType, OmidReflection.nativeOwner, OmidReflection.noneOwner, Boolean.FALSE);
                    break;
                default:
                    omid.reportError(2, omAdConfig, new AdError2(AdErrorCode.OMID_UNSUPPORTED_CREATIVE_TYPE, null, null, null));
                    break buildOmidSession;
            }
            if (!configurationResult.success) {
                omid.reportError(3, omAdConfig, configurationResult.error);
                break buildOmidSession;
            }
            Result adSessionResult = OmidReflection.invoke(OmidReflection.adSessionError,
                    null, OmidReflection.createAdSession, configurationResult.value, sessionContext);
            if (!adSessionResult.success) {
                omid.reportError(3, omAdConfig, adSessionResult.error);
                break buildOmidSession;
            }
            Object adSession = adSessionResult.value;
            Result adEventsResult = OmidReflection.invoke(OmidReflection.adEventsError,
                    null, OmidReflection.createAdEvents, adSession);
            if (!adEventsResult.success) {
                omid.reportError(3, omAdConfig, adEventsResult.error);
                break buildOmidSession;
            }
            Object adEvents = adEventsResult.value;
            Object mediaEvents;
            // Media events are created only for MOVIE creatives; for other types the session data
            // carries null there.
            if (ad.creativeType == CreativeType.MOVIE) {
                Result mediaEventsResult = OmidReflection.invoke(OmidReflection.mediaEventsError,
                        null, OmidReflection.createMediaEvents, adSession);
                if (!mediaEventsResult.success) {
                    omid.reportError(3, omAdConfig, mediaEventsResult.error);
                    break buildOmidSession;
                }
                mediaEvents = mediaEventsResult.value;
            } else {
                mediaEvents = null;
            }
            omidSessionData = new OmidSessionData(adSession, adEvents, mediaEvents,
                    omAdConfig, omid.callbackHandler, omid);
        }

        Result playbackContextResult;
        // The format config is looked up by the requested slot id, so an ad without a config for
        // that slot fails here even if it is otherwise valid.
        FormatConfig formatConfig = Ad.findFormatConfig(ad, this.context.request.slotId);
        if (formatConfig == null) {
            playbackContextResult = Result.failure(new AdError2(AdErrorCode.FORMAT_CONFIG_NOT_FOUND, null, null, null));
        } else {
            Result playerTypeResult;
            PlayerType playerType;
            // This switch uses a different switch-map class from the OM switch above, so its case
            // numbers need not mean the same creative types.
            switch (AdEnvironmentSwitchMaps.$SwitchMap$com$elvovia$ad$CreativeType[ad.creativeType.ordinal()]) {
                case 1:
                    playerType = PlayerType.NOT_MOVIE;
                    playerTypeResult = Result.success(playerType);
                    break;
                case 2: {
                    int cacheMode = ad.cacheMode;
                    // For example, cache mode 2 with player mode 1 gives
                    // LEGACY_PARTIAL_CACHE_PLAYER, cache mode 1 with player mode 0 gives
                    // FULL_CACHE_PLAYER, and cache mode 0 gives STREAMING_PLAYER whatever the
                    // player mode is.
                    playerType = cacheMode == 2
                            ? ad.playerMode == 1 ? PlayerType.LEGACY_PARTIAL_CACHE_PLAYER
                            : PlayerType.PARTIAL_CACHE_PLAYER
                            : cacheMode == 1
                            ? ad.playerMode == 1 ? PlayerType.LEGACY_FULL_CACHE_PLAYER
                            : PlayerType.FULL_CACHE_PLAYER
                            : PlayerType.STREAMING_PLAYER;
                    playerTypeResult = Result.success(playerType);
                    break;
                }
                default:
                    playerTypeResult = Result.failure(new AdError2(AdErrorCode.UNSUPPORTED_CREATIVE_TYPE,
                            "CreativeType: " + ad.creativeType.label, null, null));
                    break;
            }
            if (!playerTypeResult.success) {
                playbackContextResult = Result.failure(playerTypeResult.error);
            } else {
                // Snapshot the cache state of the ad's resources.
                ResourceCacheTracker cacheTracker = this.dispatcher.applicationContext.cacheTracker;
                List resources = this.adContextEntry.ad.resources;
                CacheSnapshot snapshot;
                // The tracker's monitor is taken before storage.lock; code that takes both locks
                // must keep this order so that two threads cannot deadlock.
                synchronized (cacheTracker) {
                    AdStorage storage = cacheTracker.storage;
                    HashMap map;
                    synchronized (storage.lock) {
                        map = new HashMap<>();
                        for (Resource resource : (List<Resource>) resources) {
                            // The map is keyed by Resource, so resources that are equal to each
                            // other share one entry, and the later state overwrites the earlier
                            // one.
                            map.put(resource, storage.getCacheState(resource));
                        }
                    }
                    snapshot = new CacheSnapshot(map);
                    // The observer is called while the tracker's monitor is still held, so
                    // snapshots reach it one at a time in the order they were taken.
                    cacheTracker.observer.onSnapshot(snapshot);
                }
                // The OM session may be null here; the playback context carries it as it is.
                playbackContextResult = Result.success(new AdPlaybackContext(this.adContextEntry, this.context.settings,
                        this.context.state, formatConfig, this.context.request, snapshot,
                        (PlayerType) playerTypeResult.value, omidSessionData));
            }
        }
        if (!playbackContextResult.success) {
            // If an error occurs, post the failure and terminate loading.
            AdController controller = (AdController) this.listener;
            AdError2 error = playbackContextResult.error;
            // This mirrors ErrorNotifyTask.run, so a change to the reload rule has to be made in
            // both places. For example, with no media config and fetchedAtMillis of 1,000,000, a
            // reload starts only once the current time passes 2,800,000.
            if (error.getErrorCode() == FiveAdErrorCode.NO_AD) {
                // Reload the media config once its refresh interval has passed.
                CacheEntry2 cacheEntry = controller.sdkContext.mediaConfigHolder.get();
                MediaConfig mediaConfig = cacheEntry.mediaConfig;
                long refreshInterval = mediaConfig != null ? mediaConfig.refreshIntervalMillis : 1800000L;
                if (System.currentTimeMillis() > cacheEntry.fetchedAtMillis + refreshInterval) {
                    controller.sdkContext.mediaConfigLoader.reload();
                }
            }
            // Called directly rather than through postError because this task already runs on the
            // main thread.
            controller.onLoadError(error);
            return;
        }
        AdPlaybackContext adPlaybackContext = (AdPlaybackContext) playbackContextResult.value;

        // Both cache tasks are queued on their own handlers before onAdLoaded runs, but they run
        // on those handlers, so they may finish after the listener has the context.
        this.dispatcher.auxCache.handler.post(new AuxCacheTask(this.dispatcher.auxCache, adPlaybackContext));

        // the playback context is now ready to be used.
        this.dispatcher.movieCache.handler.post(new ContextCheckTask(this.dispatcher.movieCache, adPlaybackContext));
        ((AdController) this.listener).onAdLoaded(adPlaybackContext);
    }
}
