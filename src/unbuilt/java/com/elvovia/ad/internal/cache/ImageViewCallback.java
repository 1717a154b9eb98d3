/*
 * Callback that puts a loaded bitmap into its CachedImageView and drops errors, leaving the
 * current image unchanged; BitmapCache delivers to it on the main thread, where setting the image
 * is allowed.
 */
package com.elvovia.ad.internal.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdError2;

public final class ImageViewCallback implements BitmapCache.BitmapLoadCallback {
    public final CachedImageView imageView;

    public ImageViewCallback(CachedImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(@NonNull Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onError(@NonNull AdError2 error) {
        // エラー時は何もしない。
    }
}
