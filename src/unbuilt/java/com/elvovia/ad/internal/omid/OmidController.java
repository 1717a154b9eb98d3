/*
 * Handles media-config updates and ad failures for OMID tracking. A config arriving through the
 * CacheListener callback is processed on a main-thread Handler. That step keeps the latest config
 * and queues a download of the OMID JavaScript when its URL is new and no file is cached for it.
 * If OMID is enabled, it also activates the library and creates a partner object through
 * OmidReflection. A state value guarded by lock records whether activation may still run, has
 * succeeded or has failed. fireTrackingEvents logs an error and queues GET requests to the
 * matching verification tracking URLs.
 */
package com.elvovia.ad.internal.omid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.AdLogger;
import com.elvovia.ad.StringBuilderFactory;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdRepository;
import com.elvovia.ad.internal.KeyHasher;
import com.elvovia.ad.internal.ad.third_party.OMAdConfig;
import com.elvovia.ad.internal.ad.third_party.OMAdVerification;
import com.elvovia.ad.internal.ad.third_party.OMTracking;
import com.elvovia.ad.internal.bgtask.JsLibDownloadTask;
import com.elvovia.ad.internal.bgtask.UrlGetTask;
import com.elvovia.ad.internal.cache.CacheEntry2;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaConfig2;
import com.elvovia.ad.internal.media_config.MediaConfigWrapper;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.storage.StorageKeys;
import com.elvovia.ad.internal.util.Result;

import java.util.regex.Pattern;

/**
 * OmidSessionCallback declares no methods, so only CacheListener adds behavior here, through
 * onConfigLoaded.
 */
public final class OmidController implements CacheListener, OmidSessionData.OmidSessionCallback {
    @NonNull
    public final Context appContext;
    @NonNull
    public final AdStorage storage;
    @NonNull
    public final AdRepository taskRunner;
    @NonNull
    public final AdContext config;
    @NonNull
    public final Handler handler;

    /**
     * Most recent non-null inner config seen by onConfigLoaded; null until the first usable config
     * arrives.
     */
    @Nullable
    public MediaConfig2 mediaConfig;

    /**
     * Holds the partner object returned by createPartner once activation succeeds; otherwise stays
     * null.
     */
    @Nullable public Object omidInstance;

    /**
     * Guards reads and writes of state.
     */
    @NonNull
    public final Object lock = new Object();

    /**
     * Lifecycle values for state: AVAILABLE may move to PARTNER_CREATED or INACTIVE, and nothing
     * in this class sets AVAILABLE again after construction.
     */
    private static final int NOT_AVAILABLE = 1;
    private static final int PARTNER_CREATED = 2;
    private static final int AVAILABLE = 3;
    private static final int INACTIVE = 4;

    @NonNull public int state;

    /**
     * Name and version strings passed as the two arguments of the reflective createPartner call.
     */
    static String VENDOR_KEY = "ExamplePartner1";
    static String VENDOR_VERSION = "2.6.20230607";

    public OmidController(@NonNull Context appContext, @NonNull AdStorage storage,
                          @NonNull AdRepository taskRunner, @NonNull AdContext config) {
        this.appContext = appContext;
        this.storage = storage;
        this.taskRunner = taskRunner;
        this.config = config;
        handler = new Handler(Looper.getMainLooper());

        mediaConfig = null;
        omidInstance = null;
        // The starting state depends on whether every OMID lookup in OmidReflection succeeded;
        // NOT_AVAILABLE means onConfigLoaded never tries to activate.
        if (OmidReflection.available) {
            state = AVAILABLE;
        } else {
            state = NOT_AVAILABLE;
        }
    }

    // Downloads the OMID JavaScript when the config changes and activates OMID if enabled.
    @Override
    public final void onConfigLoaded(@NonNull CacheEntry2 entry) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // This local shadows the config field, which is why the logging calls below write
                // OmidController.this.config.
                final MediaConfig config = entry.mediaConfig;

                final MediaConfigWrapper mediaConfigWrapper = config.mediaConfigWrapper;
                // A missing wrapper or inner config ends the step and leaves the previously stored
                // mediaConfig untouched.
                if (mediaConfigWrapper == null) return;
                final MediaConfig2 mediaConfig2 = mediaConfigWrapper.mediaConfig;
                if (mediaConfig2 == null) return;

                // The old value is kept only to compare script URLs; the field is updated first,
                // so the code below reads the new config.
                final MediaConfig2 prevMediaConfig = mediaConfig;
                mediaConfig = mediaConfig2;

                // The download runs for the first config and whenever the script URL changes; the
                // same URL again skips it.
                if (prevMediaConfig == null || !prevMediaConfig.omidJsUrl.equals(mediaConfig2.omidJsUrl)) {
                    // kickoff download of the JavaScript.
                    final Pattern keyPattern = StorageKeys.keyPattern;
                    // Cache key is "omidjs-" plus the hashed URL, so each distinct script URL has
                    // its own cache entry.
                    final String key = StringBuilderFactory.create("omidjs-")
                            .append(KeyHasher.hash(mediaConfig.omidJsUrl)).toString();
                    final String filePath;
                    // Lookups in cachedFiles go through storage.cacheLock, the lock that storage
                    // shares for its cache map.
                    synchronized (storage.cacheLock) {
                        filePath = (String) storage.cachedFiles.get(key);
                    }
                    // A download is queued only when no file path is cached for this key; the task
                    // reuses the runner's HTTP client, file storage and download callback.
                    if (filePath == null) {
                        taskRunner.taskQueue.enqueue(new JsLibDownloadTask(mediaConfig.omidJsUrl,
                                taskRunner.httpClient, taskRunner.fileStorage, taskRunner.downloadCallback));
                    }
                }

                if (mediaConfig.omidEnabled) {
                    synchronized (lock) {
                        // Activation is attempted only from AVAILABLE, so after success or failure
                        // later enabled configs return here without calling the library again.
                        if (state != AVAILABLE) return;
                    }

                    // activate is static, hence the null receiver; void.class.cast(null) succeeds,
                    // so a normal return counts as success.
                    final Result r1 =
                            OmidReflection.invokeReflective(void.class, null, OmidReflection.activateMethod, appContext);
                    // A failed activation marks OMID INACTIVE for good and logs the error.
                    if (!r1.isSuccess) {
                        synchronized (lock) {
                            state = INACTIVE;
                        }
                        AdLogger.log(OmidController.this.config, r1.error);
                        return;
                    }

                    // The result is cast to the partner class, so a value of another type also
                    // ends in failure.
                    final Result r2 = OmidReflection.invokeReflective(
                            OmidReflection.partnerClass, null, OmidReflection.createPartnerMethod,
                            VENDOR_KEY, VENDOR_VERSION);
                    if (!r2.isSuccess) {
                        synchronized (lock) {
                            state = INACTIVE;
                        }
                        AdLogger.log(OmidController.this.config, r2.error);
                        return;
                    }

                    // The partner object is stored before the state change to PARTNER_CREATED.
                    omidInstance = r2.value;
                    synchronized (lock) {
                        state = PARTNER_CREATED;
                    }
                }
            }
        });
    }

    /**
     * Logs the error once, then sends one GET for each type-1 tracking event across all
     * verifications; eventType 1, 2 or 3 becomes the reason code.
     */
    public final void fireTrackingEvents(
            @NonNull final int eventType, @NonNull final OMAdConfig thirdPartyInfo,
            @NonNull AdError2 error) {
        AdLogger.log(config, error);
        for (OMAdVerification verification : thirdPartyInfo.verifications) {
            for (OMTracking tracking : verification.events) {
                // Tracking entries of any type other than 1 are skipped.
                if (tracking.eventType != 1) continue;
                final String reason;
                // Each accepted eventType maps to its own decimal string; for example, 2 turns
                // "r=[REASON]" into "r=2", and replace swaps every occurrence.
                switch (eventType) {
                    case 1:
                        reason = "1";
                        break;
                    case 2:
                        reason = "2";
                        break;
                    case 3:
                        reason = "3";
                        break;
                    default:
                        throw new NullPointerException();
                }
                // Substitute the reason code into the tracking URL.
                final String url = tracking.url.replace("[REASON]", reason);
                // Each request is queued without waiting, and this method does not read its
                // result.
                taskRunner.taskQueue.enqueue(new UrlGetTask(url, taskRunner.httpClient));
            }
        }
    }
}
