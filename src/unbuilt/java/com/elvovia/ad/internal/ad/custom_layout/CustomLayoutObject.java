/*
 * Describes one element of a custom layout. It has an int type plus optional payloads: text, a
 * Resource, a FormatConfig, an animated image, ImageSources, a count circle and a carousel. The
 * constructor stores every argument unchanged. It applies no defaults and does not check that the
 * payloads match the type, so any payload may be null and readers must null-check the one they
 * use.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CustomLayoutObject {
    @NonNull
    public final int type;
    @Nullable
    public final CustomLayoutObjectText text;
    @Nullable
    public final com.elvovia.ad.internal.ad.Resource resource;
    @Nullable
    public final com.elvovia.ad.internal.ad.format_config.FormatConfig formatConfig;
    @Nullable
    public final CustomLayoutObjectAnimatedImage animatedImage;
    @Nullable
    public final ImageSources imageSources;
    @Nullable
    public final CustomLayoutObjectCountCircle countCircle;
    @Nullable
    public final CustomLayoutObjectCarousel carousel;

    /**
     * type is a primitive int, so it always holds a number. Unlike gravity in
     * CustomLayoutObjectText, a 0 passed here stays 0 because no default is substituted.
     */
    public CustomLayoutObject(@NonNull int type,
                              @Nullable CustomLayoutObjectText text,
                              @Nullable com.elvovia.ad.internal.ad.Resource resource,
                              @Nullable com.elvovia.ad.internal.ad.format_config.FormatConfig formatConfig,
                              @Nullable CustomLayoutObjectAnimatedImage animatedImage,
                              @Nullable ImageSources imageSources,
                              @Nullable CustomLayoutObjectCountCircle countCircle,
                              @Nullable CustomLayoutObjectCarousel carousel) {
        this.type = type;
        this.text = text;
        this.resource = resource;
        this.formatConfig = formatConfig;
        this.animatedImage = animatedImage;
        this.imageSources = imageSources;
        this.countCircle = countCircle;
        this.carousel = carousel;
    }
}
