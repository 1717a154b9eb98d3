/*
 * A Runnable that turns a fetched ad into a selected ad and hands it to the listener. It first
 * tries to build an Open Measurement session through OmidReflection, inside a labelled block where
 * any failed check reports an error to OmidManager and leaves the session null without stopping
 * selection. It then finds the format config for the request's format, picks a player type from
 * the creative type, cache mode and player version, and snapshots the cache state of the ad's
 * resources into a GalleryFragment. On success it queues aux and movie cache load tasks before
 * calling onAdSelected. Any failure goes to onAdSelectionError instead.
 */
package com.elvovia.ad.internal.adselector;

import androidx.annotation.NonNull;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.FiveCornerAdView;
import com.elvovia.ad.internal.AdError;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.HashUtil;
import com.elvovia.ad.internal.IntEnums;
import com.elvovia.ad.internal.SendDiscardedEventRunnable;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.third_party.OMAdConfig;
import com.elvovia.ad.internal.ad.third_party.OMVerification;
import com.elvovia.ad.internal.ad.third_party.RetryEventTaskRunnable;
import com.elvovia.ad.internal.beacon.PlayerType;
import com.elvovia.ad.internal.cache.CacheManager;
import com.elvovia.ad.internal.cache.GalleryFragment;
import com.elvovia.ad.internal.context.AdRequestState;
import com.elvovia.ad.internal.context.AdState;
import com.elvovia.ad.internal.context.SdkContext;
import com.elvovia.ad.internal.context.SelectedAd;
import com.elvovia.ad.internal.http.auxcache.AuxCacheLoadTask;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.http.movcache.MovieCacheLoadTask;
import com.elvovia.ad.internal.http.movcache.MovieCacheManager;
import com.elvovia.ad.internal.media_config.OmidConfig;
import com.elvovia.ad.internal.omid.OmidManager;
import com.elvovia.ad.internal.omid.OmidReflection;
import com.elvovia.ad.internal.omid.OmidSession;
import com.elvovia.ad.internal.storage.StorageManager;
import com.elvovia.ad.internal.storage.StoragePaths;
import com.elvovia.ad.internal.util.Result;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class AdSelectionTask implements Runnable {
    /**
     * The AdSelector supplies the SdkContext and the aux and movie cache managers that run uses.
     */
    @NonNull public final AdSelector context;
    @NonNull public final AdState adState;
    @NonNull public final AdRequestState requestState;

    /**
     * This receives the outcome; run casts it to FiveCornerAdView to call onAdSelected or
     * onAdSelectionError.
     */
    @NonNull public final SendDiscardedEventRunnable listener;

    public AdSelectionTask(
            @NonNull AdSelector context,
            @NonNull AdState adState,
            @NonNull AdRequestState requestState,
            @NonNull FiveCornerAdView listener
    ) {
        this.context = context;
        this.adState = adState;
        this.requestState = requestState;
        this.listener = listener;
    }

    /**
     * Measurement setup never decides the outcome, because a null omidSession is simply passed
     * into SelectedAd. Only a missing format config or an unsupported creative type for the player
     * reaches onAdSelectionError.
     */
    @Override
    public final void run() {
        SdkContext sdkContext = context.sdkContext;
        OmidManager omidManager = sdkContext.omidManager;
        Ad ad = adState.ad;

        // OMIDセッションを作成する、失敗した場合はnullのまま
        OmidSession omidSession = null;
        // Session setup runs only when the ad has a third-party config with an OMAdConfig and the
        // manager's OmidConfig exists and is enabled. Otherwise omidSession stays null with no
        // reportError call.
        RetryEventTaskRunnable thirdPartyConfig = ad.thirdPartyConfig;
        if (thirdPartyConfig != null) {
            OMAdConfig omAdConfig = thirdPartyConfig.omAdConfig;
            if (omAdConfig != null) {
                OmidConfig omidConfig = omidManager.omidConfig;
                if (omidConfig != null && omidConfig.enabled) {
                    // Labelled block: every "break omid" jumps past the rest of session setup
                    // after reporting, which leaves omidSession null.
                    omid:
                    {
                        // Availability is checked first because every later step calls the
                        // measurement library through OmidReflection.
                        if (!OmidReflection.available) {
                            omidManager.reportError(2, omAdConfig,
                                    new AdError(ErrorCode.OMID_NOT_AVAILABLE, null, null, null));
                            break omid;
                        }
                        int state;
                        // The state is read under stateLock; only state 2 lets setup continue.
                        synchronized (omidManager.stateLock) {
                            state = omidManager.state;
                        }
                        if (state != 2) {
                            omidManager.reportError(3, omAdConfig,
                                    new AdError(ErrorCode.OMID_NOT_ACTIVATED, null, null, null));
                            break omid;
                        }
                        StorageManager storage = omidManager.storage;
                        String omidJsUrl = omidManager.omidConfig.omidJsUrl;
                        Pattern fileNamePattern = StoragePaths.fileNamePattern;
                        // The key is "omidjs-" plus a hash of the configured script URL. The
                        // script must already be in the storage memory cache under that key,
                        // because this task never fetches it.
                        String omidJsKey = "omidjs-" + HashUtil.hash(omidJsUrl);
                        String omidJs;
                        synchronized (storage.lock) {
                            // The cast assumes the memory cache holds the script text as a String
                            // under this key.
                            omidJs = (String) storage.memoryCache.get(omidJsKey);
                        }
                        if (omidJs == null) {
                            omidManager.reportError(3, omAdConfig,
                                    new AdError(ErrorCode.OMID_JS_NOT_CACHED, null, null, null));
                            break omid;
                        }
                        Object partner = omidManager.partner;
                        if (partner == null) {
                            omidManager.reportError(3, omAdConfig,
                                    new AdError(ErrorCode.OMID_PARTNER_NOT_SET, null, null, null));
                            break omid;
                        }

                        // Resources are built in the same order as omAdConfig.verifications. One
                        // malformed URL or one failed creation abandons the whole session rather
                        // than skipping that entry.
                        ArrayList<Object> verificationResources = new ArrayList<>();
                        for (OMVerification verification : omAdConfig.verifications) {
                            URL url;
                            try {
                                url = new URL(verification.resourceUrl);
                            } catch (MalformedURLException e) {
                                omidManager.reportError(1, omAdConfig,
                                        new AdError(ErrorCode.OMID_INVALID_VERIFICATION_URL, null, e, null));
                                break omid;
                            }
                            String vendorKey = verification.vendorKey;
                            String verificationParameters;
                            Result resourceResult;
                            // The with-params creator is used only when both vendorKey and
                            // verificationParameters are non-null. If either is null, the resource
                            // is built from the URL alone and a vendorKey given on its own is not
                            // passed.
                            if (vendorKey != null && (verificationParameters = verification.verificationParameters) != null) {
                                resourceResult = OmidReflection.invoke(OmidReflection.verificationResourceError,
                                        null, OmidReflection.createVerificationWithParams, vendorKey, url, verificationParameters);
                            } else {
                                resourceResult = OmidReflection.invoke(OmidReflection.verificationResourceError,
                                        null, OmidReflection.createVerificationWithoutParams, url);
                            }
                            if (!resourceResult.succeeded) {
                                omidManager.reportError(3, omAdConfig, resourceResult.error);
                                break omid;
                            }
                            verificationResources.add(resourceResult.value);
                        }

                        // The session context takes the partner, the cached script text, the
                        // verification resources, the optional content URL and a trailing null
                        // argument.
                        Result contextResult = OmidReflection.invoke(OmidReflection.sessionContextError,
                                null, OmidReflection.createSessionContext,
                                partner, omidJs, verificationResources, omAdConfig.contentUrl, null);
                        if (!contextResult.succeeded) {
                            omidManager.reportError(3, omAdConfig, contextResult.error);
                            break omid;
                        }

                        Object impressionType;
                        // Only three ordinals of the impression type map to library impression
                        // types. Every other value, including ones toString can name, is reported
                        // as unsupported and no session is made.
                        switch (IntEnums.ordinal(omAdConfig.impressionType)) {
                            case 4:
                                impressionType = OmidReflection.onePixelImpressionType;
                                break;
                            case 5:
                                impressionType = OmidReflection.viewableImpressionType;
                                break;
                            case 7:
                                impressionType = OmidReflection.otherImpressionType;
                                break;
                            default:
                                omidManager.reportError(2, omAdConfig,
                                        new AdError(ErrorCode.OMID_UNSUPPORTED_IMPRESSION_TYPE, null, null, null));
                                break omid;
                        }

                        Result configurationResult;
                        // Image ads use the display creative type with defaultOwner in both owner
                        // slots. Movie ads use the video type and pass movieMediaEventsOwner in
                        // the second slot, which lets media events be created below. Any other
                        // creative type stops setup.
                        switch (ad.creativeType) {
                            case IMAGE:
                                configurationResult = OmidReflection.invoke(OmidReflection.sessionConfigurationError,
                                        null, OmidReflection.createSessionConfiguration,
                                        OmidReflection.displayCreativeType, impressionType,
                                        OmidReflection.defaultOwner, OmidReflection.defaultOwner, Boolean.FALSE);
                                break;
                            case MOVIE:
                                configurationResult = OmidReflection.invoke(OmidReflection.sessionConfigurationError,
                                        null, OmidReflection.createSessionConfiguration,
                                        OmidReflection.videoCreativeType, impressionType,
                                        OmidReflection.defaultOwner, OmidReflection.movieMediaEventsOwner, Boolean.FALSE);
                                break;
                            default:
                                omidManager.reportError(2, omAdConfig,
                                        new AdError(ErrorCode.OMID_UNSUPPORTED_CREATIVE_TYPE, null, null, null));
                                break omid;
                        }
                        if (!configurationResult.succeeded) {
                            omidManager.reportError(3, omAdConfig, configurationResult.error);
                            break omid;
                        }

                        // createAdSession consumes both the configuration and the context results,
                        // so both earlier steps must have succeeded.
                        Result sessionResult = OmidReflection.invoke(OmidReflection.adSessionError,
                                null, OmidReflection.createAdSession, configurationResult.value, contextResult.value);
                        if (!sessionResult.succeeded) {
                            omidManager.reportError(3, omAdConfig, sessionResult.error);
                            break omid;
                        }
                        Object adSession = sessionResult.value;

                        Result adEventsResult = OmidReflection.invoke(OmidReflection.adEventsError,
                                null, OmidReflection.createAdEvents, adSession);
                        if (!adEventsResult.succeeded) {
                            omidManager.reportError(3, omAdConfig, adEventsResult.error);
                            break omid;
                        }

                        // 動画の場合のみメディアイベントを作成する
                        Object mediaEvents;
                        // Non-movie sessions carry null media events, matching the image
                        // configuration that passed defaultOwner in the second owner slot.
                        if (ad.creativeType == CreativeType.MOVIE) {
                            Result mediaEventsResult = OmidReflection.invoke(OmidReflection.mediaEventsError,
                                    null, OmidReflection.createMediaEvents, adSession);
                            if (!mediaEventsResult.succeeded) {
                                omidManager.reportError(3, omAdConfig, mediaEventsResult.error);
                                break omid;
                            }
                            mediaEvents = mediaEventsResult.value;
                        } else {
                            mediaEvents = null;
                        }

                        // The session keeps the ad and event objects along with the config, and
                        // shares the manager's event handler and a reference to the manager.
                        omidSession = new OmidSession(adSession, adEventsResult.value, mediaEvents,
                                omAdConfig, omidManager.eventHandler, omidManager);
                    }
                }
            }
        }

        // The format config is looked up by the requested format; if there is no match, the
        // selection fails with FORMAT_CONFIG_NOT_FOUND.
        FormatConfig formatConfig = Ad.findFormatConfig(ad, requestState.adRequest.format);
        Result result;
        if (formatConfig == null) {
            result = Result.failure(new AdError(ErrorCode.FORMAT_CONFIG_NOT_FOUND, null, null, null));
        } else {
            // クリエイティブ種別とキャッシュ方式からプレイヤー種別を決める
            Result playerTypeResult;
            // Images get NOT_MOVIE and movies are mapped below. Other creative types fail with
            // UNSUPPORTED_CREATIVE_TYPE, with the type's value in the message.
            switch (ad.creativeType) {
                case IMAGE:
                    playerTypeResult = Result.success(PlayerType.NOT_MOVIE);
                    break;
                case MOVIE: {
                    int cacheMode = ad.cacheMode;
                    // Cache mode 2 picks a partial cache player, 1 a full cache player, and any
                    // other value the streaming player. playerVersion 1 selects the legacy variant
                    // of partial or full. For example, cacheMode 1 with playerVersion 1 gives
                    // LEGACY_FULL_CACHE_PLAYER, while streaming ignores playerVersion.
                    PlayerType playerType = cacheMode == 2
                            ? (ad.playerVersion == 1 ? PlayerType.LEGACY_PARTIAL_CACHE_PLAYER
                            : PlayerType.PARTIAL_CACHE_PLAYER)
                            : cacheMode == 1
                            ? (ad.playerVersion == 1 ? PlayerType.LEGACY_FULL_CACHE_PLAYER
                            : PlayerType.FULL_CACHE_PLAYER)
                            : PlayerType.STREAMING_PLAYER;
                    playerTypeResult = Result.success(playerType);
                    break;
                }
                default:
                    playerTypeResult = Result.failure(
                            new AdError(
                                    ErrorCode.UNSUPPORTED_CREATIVE_TYPE,
                                    "CreativeType: " + ad.creativeType.value,
                                    null,
                                    null
                            )
                    );
                    break;
            }

            if (!playerTypeResult.succeeded) {
                result = Result.failure(playerTypeResult.error);
            } else {
                CacheManager cacheManager = sdkContext.cacheManager;
                List<AdResource> resources = adState.ad.resources;
                GalleryFragment galleryFragment;
                // Locks are taken as cacheManager first, then storage.lock. Code that takes both
                // locks should use the same order, or the two can deadlock.
                synchronized (cacheManager) {
                    StorageManager storage = cacheManager.storage;
                    HashMap map;
                    synchronized (storage.lock) {
                        map = new HashMap();
                        // Each resource maps to the storage lookup result taken under a single
                        // hold of storage.lock, so the snapshot is consistent across resources.
                        // Equal resources collapse into one key.
                        for (AdResource resource : resources) {
                            map.put(resource, storage.lookup(resource));
                        }
                    }
                    galleryFragment = new GalleryFragment(map);
                    // The fragment is published while the cacheManager lock is still held, so it
                    // is ordered against other updates made under that same lock.
                    cacheManager.galleryObserver.update(galleryFragment);
                }
                // SelectedAd bundles the request's timestamp, session id and ad request with the
                // format config, the cache snapshot, the player type and the possibly null
                // measurement session.
                result = Result.success(
                        new SelectedAd(
                                adState,
                                requestState.requestTimestamp,
                                requestState.sessionId,
                                formatConfig,
                                requestState.adRequest,
                                galleryFragment,
                                (PlayerType) playerTypeResult.value,
                                omidSession
                        )
                );
            }
        }

        // Failures return here, before any cache loading is queued.
        if (!result.succeeded) {
            // failure
            ((FiveCornerAdView) listener).onAdSelectionError(result.error);
            return;
        }

        // success
        SelectedAd selectedAd = (SelectedAd) result.value;
        // Both loads are posted to their managers' handlers, so they may not have finished when
        // onAdSelected is called.
        AuxCacheManager auxCache = context.auxCache;
        auxCache.handler.post(new AuxCacheLoadTask(auxCache, selectedAd));
        MovieCacheManager movieCache = context.movieCache;
        movieCache.handler.post(new MovieCacheLoadTask(movieCache, selectedAd));

        ((FiveCornerAdView) listener).onAdSelected(selectedAd);
    }
}
