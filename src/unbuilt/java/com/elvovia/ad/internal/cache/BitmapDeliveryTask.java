/*
 * Runnable that hands one decoded bitmap to one BitmapLoadCallback; BitmapCache and
 * BitmapEntryLoader post it on their handler so the callback runs on that handler's thread.
 */
package com.elvovia.ad.internal.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

// Bitmap を通知するだけのタスク。
public final class BitmapDeliveryTask implements Runnable {
    @NonNull public final BitmapCache.BitmapLoadCallback callback;
    @NonNull public final Bitmap bitmap;
    public BitmapDeliveryTask(
            @NonNull BitmapCache.BitmapLoadCallback callback,
            @NonNull Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.callback.onBitmapLoaded(this.bitmap);
    }
}
