/*
 * Holds one ad as a set of public final fields: identity (adId, ccId, adVersion), timestamps, size
 * and size type, media resources, link and tracking URLs, format configs with the key mappings
 * that point into them, and beacons. The constructor only assigns its arguments to fields, so any
 * null or content checks must be done by the caller before an Ad is built. findFormatConfig is the
 * only logic here. It reads formatConfigMappings to turn a key into a config id, then scans
 * formatConfigs for that id, so the two lists must agree on ids for a lookup to succeed.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;

import java.util.ArrayList;
import java.util.List;

public final class Ad {

    @NonNull
    public final String adId;
    @NonNull
    public final CreativeType creativeType;
    @NonNull
    public final String title;

    /**
     * Boxed Long, so a null passed in despite the annotation is stored as is and only fails where
     * the value is unboxed.
     */
    @NonNull
    public final Long createdTimestampMs;

    @NonNull
    public final CcId ccId;

    @NonNull
    public final Long updatedTimestampMs;

    @NonNull
    public final Integer adVersion;

    @NonNull
    public final int width;
    @NonNull
    public final int height;

    @Nullable
    public final AdExtras extras;

    @Nullable
    public final AdMovieConfig timing;

    @NonNull
    public final int sizeType;

    @Nullable
    public final String adName;

    @Nullable
    public final List<String> urls;

    @Nullable
    public final List<String> extraUrls;

    public final int priority;

    @NonNull
    public final Resource mainResource;

    @Nullable
    public final Long playableTimestampMs;

    @Nullable
    public final Resource thumbnailResource;

    @Nullable
    public final String clickUrl;
    @Nullable
    public final String impressionUrl;
    @Nullable
    public final String mediaUrl;

    @Nullable
    public final String landingUrl;

    // maps a format config key to the id of an entry in formatConfigs
    @NonNull
    public final List<FormatConfigRef> formatConfigMappings;

    @NonNull
    public final List<com.elvovia.ad.internal.ad.format_config.FormatConfig> formatConfigs;

    @Nullable
    public final List<com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon> extraTrackingBeacons;

    /**
     * Stored exactly as passed; nothing in this class limits it to a range.
     */
    public final double viewableRatio;

    @NonNull
    public final com.elvovia.ad.internal.ad.beacon.Beacon impressionBeacon;

    @NonNull
    public final com.elvovia.ad.internal.ad.beacon.Beacon viewableImpressionBeacon;

    @Nullable
    public final List<com.elvovia.ad.internal.ad.beacon.Beacon> playbackBeacons;

    @Nullable
    public final com.elvovia.ad.internal.ad.third_party.ThirdPartyInfo thirdPartyInfo;

    @Nullable
    public final String thirdPartyTag;

    /**
     * Raw ArrayList, so the compiler fixes no element type for it.
     */
    @NonNull
    public final ArrayList extraInfos;

    /**
     * Assigns each argument to its field with no checks and no copying, so the lists stay shared
     * with the caller. The raw ArrayList arguments go into typed List fields unchecked, so a wrong
     * element type only surfaces when an element is read as that type.
     */
    public Ad(@NonNull String adId, @NonNull CreativeType creativeType, @NonNull String title, @NonNull Long createdTimestampMs,
              @NonNull CcId ccId, @NonNull Long updatedTimestampMs,
              @NonNull Integer adVersion, @NonNull int width, @NonNull int height,
              @Nullable AdExtras extras, @Nullable AdMovieConfig timing,
              @NonNull int sizeType, @Nullable String adName,
              @Nullable String mediaUrl, @Nullable ArrayList urls,
              @Nullable ArrayList extraUrls, int priority,
              @NonNull Resource mainResource, @Nullable Long playableTimestampMs,
              @Nullable Resource thumbnailResource, @Nullable String clickUrl,
              @Nullable String impressionUrl,
              @Nullable String playerUrl, @Nullable String landingUrl,
              @NonNull ArrayList formatConfigMappings,
              @NonNull ArrayList formatConfigs,
              @Nullable ArrayList extraTrackingBeacons, double viewableRatio,
              @NonNull com.elvovia.ad.internal.ad.beacon.Beacon impressionBeacon,
              @NonNull com.elvovia.ad.internal.ad.beacon.Beacon viewableImpressionBeacon,
              @Nullable ArrayList playbackBeacons,
              @Nullable com.elvovia.ad.internal.ad.third_party.ThirdPartyInfo thirdPartyInfo,
              @Nullable String thirdPartyTag, @NonNull ArrayList extraInfos) {
        this.adId = adId;
        this.creativeType = creativeType;
        this.title = title;
        this.createdTimestampMs = createdTimestampMs;
        this.ccId = ccId;
        this.updatedTimestampMs = updatedTimestampMs;
        this.adVersion = adVersion;
        this.width = width;
        this.height = height;
        this.extras = extras;
        this.timing = timing;
        this.sizeType = sizeType;
        this.adName = adName;
        this.urls = urls;
        this.extraUrls = extraUrls;
        this.priority = priority;
        this.mainResource = mainResource;
        this.playableTimestampMs = playableTimestampMs;
        this.thumbnailResource = thumbnailResource;
        this.clickUrl = clickUrl;
        this.impressionUrl = impressionUrl;
        this.mediaUrl = playerUrl;
        this.landingUrl = landingUrl;
        this.formatConfigMappings = formatConfigMappings;
        this.formatConfigs = formatConfigs;
        this.extraTrackingBeacons = extraTrackingBeacons;
        this.viewableRatio = viewableRatio;
        this.impressionBeacon = impressionBeacon;
        this.viewableImpressionBeacon = viewableImpressionBeacon;
        this.playbackBeacons = playbackBeacons;
        this.thirdPartyInfo = thirdPartyInfo;
        this.thirdPartyTag = thirdPartyTag;
        this.extraInfos = extraInfos;
    }

    // Resolves the key through formatConfigMappings (last match wins), then returns the matching format config.
    @Nullable
    public static com.elvovia.ad.internal.ad.format_config.FormatConfig findFormatConfig(@Nullable Ad ad, @Nullable String formatConfigKey) {
        // A null ad or null key returns null before either list is touched.
        if (ad == null || formatConfigKey == null) return null;
        Integer structureId = null;
        // The loop never breaks, so with mappings (key k, id 3) then (key k, id 7), a lookup of k
        // ends with id 7.
        for (FormatConfigRef formatConfigRef : ad.formatConfigMappings) {
            if (formatConfigKey.equals(formatConfigRef.key)) {
                structureId = formatConfigRef.formatConfigId;
            }
        }
        // A key with no mapping returns null without scanning formatConfigs.
        if (structureId == null) return null;
        // Unlike the mapping scan, this one returns the first config in list order whose id equals
        // the resolved id.
        for (com.elvovia.ad.internal.ad.format_config.FormatConfig formatConfig : ad.formatConfigs) {
            if (structureId.equals(formatConfig.id)) {
                return formatConfig;
            }
        }
        // Reached when a mapping exists but no config carries its id.
        return null;
    }
}
