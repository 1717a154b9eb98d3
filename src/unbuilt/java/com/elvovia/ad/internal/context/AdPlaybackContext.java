/*
 * Binds one AdContextEntry to the media configuration, format, slot, cache snapshot, player type
 * and optional OMID session used to show its ad. The ad comes from the entry rather than being
 * passed separately, so ad always refers to the object the entry held at construction. A
 * BitmapCache is built over the same snapshot. elapsedTime is the only field that can change after
 * construction.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.format_config.AdFormatConfig;
import com.elvovia.ad.internal.beacon.MoviePlayerType;
import com.elvovia.ad.internal.cache.BitmapCache;
import com.elvovia.ad.internal.cache.CacheSnapshot;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaSettings;
import com.elvovia.ad.internal.omid.OmidSessionData;

// 単一の広告とそれに紐づいた状態を保持するクラス
public final class AdPlaybackContext {
    @NonNull
    public final AdContextEntry adContext;
    @NonNull
    public final Ad ad;

    @NonNull
    public final MediaConfig mediaConfig;
    @NonNull
    public final MediaSettings mediaSettings;
    @NonNull
    public final AdFormatConfig formatConfig;
    @NonNull
    public final AdSlotInfo slotInfo;

    @NonNull
    public final CacheSnapshot cacheSnapshot;
    @NonNull
    public final BitmapCache bitmapCache;

    // OMID対応のセッションデータ
    @Nullable
    public final OmidSessionData omidSession;

    @NonNull
    public final MoviePlayerType moviePlayerType;

    /**
     * Always true, since the constructor sets it and the field is final.
     */
    public final boolean enabled;

    /**
     * Starts at 0; unlike the other fields it is not final and can be updated by other code.
     */
    public long elapsedTime;

    /**
     * beaconSender is stored as moviePlayerType.
     */
    public AdPlaybackContext(@NonNull AdContextEntry adContext,
                             @NonNull MediaConfig mediaConfig,
                             @NonNull MediaSettings mediaSettings,
                             @NonNull AdFormatConfig formatConfig,
                             @NonNull AdSlotInfo slotInfo,
                             @NonNull CacheSnapshot cacheSnapshot,
                             @NonNull MoviePlayerType beaconSender,
                             @Nullable OmidSessionData omidSession) {
        this.adContext = adContext;
        this.ad = adContext.ad;

        this.mediaConfig = mediaConfig;
        this.mediaSettings = mediaSettings;
        this.formatConfig = formatConfig;
        this.slotInfo = slotInfo;
        this.cacheSnapshot = cacheSnapshot;
        // Built from the cacheSnapshot field just assigned, so that assignment must come first.
        this.bitmapCache = new BitmapCache(this.cacheSnapshot);

        // OMIDのセッションデータ設定
        this.omidSession = omidSession;
        this.moviePlayerType = beaconSender;
        this.enabled = true;
        this.elapsedTime = 0;
    }
}
