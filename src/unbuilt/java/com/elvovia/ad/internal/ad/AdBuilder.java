/*
 * Mutable holder of public fields covering the data of an ad, filled in by direct assignment. Most
 * reference fields start as null. Some fields have defaults: creativeType MOVIE; width, height,
 * sizeType and priority 1; viewableRatio 0.5; and three lists that start empty. Nothing here
 * checks values or enforces the nullness annotations, so whatever reads a builder must handle
 * fields left unset.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;

import java.util.ArrayList;

public final class AdBuilder {
    @Nullable
    public String adId;
    @NonNull
    public CreativeType creativeType = CreativeType.MOVIE;
    @Nullable
    public String title;
    @Nullable
    public Long createdTimestampMs;
    @Nullable
    public CcId ccId;
    @Nullable
    public Long updatedTimestampMs;
    @Nullable
    public Integer adVersion;
    /**
     * Defaults to 1, as do height, sizeType and priority, so unset sizes are never zero.
     */
    public int width = 1;
    @NonNull
    public int height = 1;
    @Nullable
    public AdExtras extras;
    @Nullable
    public AdMovieConfig timing;
    @NonNull
    public int sizeType = 1;
    @Nullable
    public String adName;
    @Nullable
    public String fallbackUrl;
    @Nullable
    public ArrayList urls;
    @Nullable
    public ArrayList extraUrls;
    public int priority = 1;
    @Nullable
    public Resource mainResource;
    @Nullable
    public Long playableTimestampMs;
    @Nullable
    public Resource thumbnailResource;
    @Nullable
    public Resource iconResource;
    @Nullable
    public Resource videoResource;
    @Nullable
    public Resource endCardResource;
    @Nullable
    public String clickUrl;
    @Nullable
    public String impressionUrl;
    @Nullable
    public String decoUrl;
    @Nullable
    public String landingUrl;
    /**
     * Starts as an empty list rather than null, as do formatConfigs and extraTrackingBeacons, so
     * callers can add items without creating the list first.
     */
    @NonNull
    public ArrayList formatConfigMappings = new ArrayList();
    @NonNull
    public ArrayList formatConfigs = new ArrayList();
    @Nullable
    public ArrayList extraTrackingBeacons = new ArrayList();
    /**
     * Defaults to half, so a builder that never sets it carries 0.5.
     */
    public double viewableRatio = 0.5;
    @Nullable
    public com.elvovia.ad.internal.ad.beacon.Beacon impressionBeacon;
    @Nullable
    public com.elvovia.ad.internal.ad.beacon.Beacon viewableImpressionBeacon;
    @Nullable
    public ArrayList playbackBeacons;
    @Nullable
    public com.elvovia.ad.internal.ad.third_party.ThirdPartyInfo thirdPartyInfo;
    @Nullable
    public String thirdPartyTag;
}
