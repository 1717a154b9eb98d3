/*
 * Runnable that passes the error of a failed loader lookup to a BitmapLoadCallback. BitmapCache
 * posts it only when the entry was already released, so loaderOrError is a failure and its error
 * is delivered as is.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.util.Result;

// loaderOrError のエラーを通知する。
public final class LoadFailureNotifier implements Runnable {
    @NonNull public final BitmapCache.BitmapLoadCallback callback;
    @NonNull public final Result<BitmapEntryLoader> loaderOrError;
    public LoadFailureNotifier(@NonNull BitmapCache.BitmapLoadCallback callback, @NonNull Result<BitmapEntryLoader> loaderOrError) {
        this.callback = callback;
        this.loaderOrError = loaderOrError;
    }

    @Override
    public final void run() {
        AdError2 error = this.loaderOrError.error;
        this.callback.onError(error);
    }
}
