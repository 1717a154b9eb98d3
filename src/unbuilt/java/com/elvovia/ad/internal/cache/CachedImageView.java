/*
 * ImageView that remembers the BitmapCache and Resource it was created with;
 * BitmapCache.createView starts the load from these fields right after construction.
 */
package com.elvovia.ad.internal.cache;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.Resource;

public final class CachedImageView extends ImageView {
    @NonNull public final Resource adSpec;
    @NonNull public final BitmapCache cache;
    public CachedImageView(@NonNull Context context, @NonNull BitmapCache cache, @NonNull Resource adSpec) {
        super(context);
        this.cache = cache;
        this.adSpec = adSpec;
    }
}
