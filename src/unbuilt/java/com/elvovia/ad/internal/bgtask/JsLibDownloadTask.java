/*
 * Downloads a JavaScript library and stores it in AdStorage under a key built from a hash of its
 * URL. The text first goes into the in-memory map under storage.lock, together with an update
 * time. It is then persisted through a JsLibSaveRunnable, which is posted to the storage looper
 * when one exists.
 */
package com.elvovia.ad.internal.bgtask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.StringBuilders;
import com.elvovia.ad.internal.KeyHasher;
import com.elvovia.ad.internal.http.HttpClient2;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.storage.AdStorage;
import com.elvovia.ad.internal.storage.JsLibSaveRunnable;
import com.elvovia.ad.internal.storage.StorageKeys;
import com.elvovia.ad.internal.util.Result;

import java.util.regex.Pattern;

/** Downloads and stores js libs of Open Measurement SDK */
public final class JsLibDownloadTask extends BackgroundTask {

    @NonNull public final String url;
    @NonNull public final HttpClient2 httpClient;
    @NonNull public final AdStorage storage;
    @NonNull public final AdContext logger;

    public JsLibDownloadTask(@NonNull String url, @NonNull HttpClient2 httpClient, @NonNull AdStorage storage, @NonNull AdContext logger) {
        // Priority 4 maps to rank 3 in TaskScheduler, behind beacon GETs and URL GETs.
        super(4, null);
        this.url = url;
        this.httpClient = httpClient;
        this.storage = storage;
        this.logger = logger;
    }

    @Override
    public boolean execute() throws Exception {
        Result<HttpResponse> r = httpClient.fetch(url, "GET", null, null);
        // A failed fetch returns false, so the scheduler retries with its doubling delay.
        if (!r.success) {
            r.error.describe();
            return false;
        }
        String text = r.value.getBodyText();
        // A missing body is logged under a fixed detailed code and also returns false, which makes
        // it retryable.
        if (text == null) {
            AdContext.log(String.format("DetailedErrorCode: %s, information: %s, exception: %s, cause: %s",
                    "OMID_JS_LIB_DOWNLOAD_FAILED", "null", Log.getStackTraceString(null), "null"));
            return false;
        }
        // keep the library in memory unless one is already stored for this url, then persist it
        Pattern keyPattern = StorageKeys.KEY_PATTERN;
        String key = StringBuilders.of("omidjs-").append(KeyHasher.hash(url)).toString();
        // The same timestamp is used for the in-memory update time and for the save runnable, so
        // both record one moment.
        long now = System.currentTimeMillis();
        synchronized (storage.lock) {
            // When a library is already held under this key, the call counts as success without
            // replacing or persisting anything.
            if (storage.jsLibs.containsKey(key)) {
                return true;
            }
            storage.jsLibs.put(key, text);
            storage.jsLibsUpdatedAt = now;
        }
        Looper looper = storage.looperProvider.getLooper();
        Handler handler = looper != null ? new Handler(looper) : null;
        // Persisting runs on the storage looper thread when one is available (else on this thread),
        // outside the lock, after the in-memory entry is already visible.
        JsLibSaveRunnable save = new JsLibSaveRunnable(storage, key, text, now);
        if (handler != null) {
            handler.post(save);
        } else {
            save.run();
        }
        // Success is reported as soon as the in-memory entry exists, whether or not the posted
        // save has run yet.
        return true;
    }
}
