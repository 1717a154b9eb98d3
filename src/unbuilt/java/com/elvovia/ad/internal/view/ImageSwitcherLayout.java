/*
 * Stacks an end image over a start image, both taken from the bitmap cache. The end image widens
 * from the left edge as playback advances, so it gradually covers the start image.
 */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvovia.ad.internal.ProgressListener;
import com.elvovia.ad.internal.ad.custom_layout.ImageSources;
import com.elvovia.ad.internal.cache.BitmapCache;
import com.elvovia.ad.internal.cache.CachedImageView;

/**
 * 再生の進捗に合わせて、開始画像の上に終了画像を左から広げて表示するView
 */
public final class ImageSwitcherLayout extends FrameLayout implements ProgressListener {

    public final CachedImageView endImage;

    @Override
    public void updateProgress(final int positionMs, final int durationMs) {
        // 終了画像の幅を positionMs / durationMs の割合に合わせる
        ViewGroup.LayoutParams layoutParams = endImage.getLayoutParams();
        // Multiplying before dividing keeps precision: a 300 px wide layout at 4000 of 10000 ms
        // gives the end image 120 px.
        layoutParams.width = this.getWidth() * positionMs / durationMs;
        endImage.setLayoutParams(layoutParams);
    }

    public ImageSwitcherLayout(final Context context, BitmapCache bitmapCache, final ImageSources imageSources) {
        super(context);
        CachedImageView startImage = bitmapCache.createView(context, imageSources.startImage);
        endImage = bitmapCache.createView(context, imageSources.endImage);
        startImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY squeezes the end image into its current width instead of cropping it, so the
        // image stretches out as it widens.
        endImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(startImage, new FrameLayout.LayoutParams(-1, -1));
        // Width 0 keeps the end image hidden until the first progress update.
        addView(endImage, new FrameLayout.LayoutParams(0, -1));
    }

}
