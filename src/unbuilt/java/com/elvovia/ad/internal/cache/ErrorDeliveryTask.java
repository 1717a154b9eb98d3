/*
 * Runnable that hands one AdError2 to one BitmapLoadCallback; BitmapEntryLoader posts one per
 * waiting callback so that errors arrive on its handler's thread.
 */
package com.elvovia.ad.internal.cache;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;

// Error を通知するだけのタスク。
public final class ErrorDeliveryTask implements Runnable {
    @NonNull public final BitmapCache.BitmapLoadCallback callback;
    @NonNull public final AdError2 error;
    public ErrorDeliveryTask(@NonNull BitmapCache.BitmapLoadCallback callback, @NonNull AdError2 error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        this.callback.onError(this.error);
    }
}
