/*
 * Runnable that reports a not-found error to a BitmapLoadCallback; BitmapCache posts it on the
 * main handler when the snapshot has no entry for the requested resource, and a new error object
 * is built on each run.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;

// BITMAP_DECODER_LOCAL_CACHE_FILE_NOT_FOUND を通知するだけのタスク。
public final class FileNotFoundNotifier implements Runnable {
    @NonNull public final BitmapCache.BitmapLoadCallback callback;
    public FileNotFoundNotifier(@NonNull BitmapCache.BitmapLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdError2 error = new AdError2(AdErrorCode.BITMAP_DECODER_LOCAL_CACHE_FILE_NOT_FOUND, null, null, null);
        this.callback.onError(error);
    }
}
