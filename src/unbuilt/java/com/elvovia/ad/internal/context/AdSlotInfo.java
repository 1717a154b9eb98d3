/*
 * Describes one ad slot with ids, format and an autoplay flag fixed at construction, plus a used
 * flag that starts false and is the only field that can change afterwards.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdFormat;

// 広告のスロットに対する情報を保持するクラス
public final class AdSlotInfo {
    @NonNull
    public final String adId;
    @NonNull
    public final String slotId;
    @NonNull
    public final FiveAdFormat format;
    public final boolean autoPlay;

    public boolean used;

    public AdSlotInfo(@NonNull String adId,
               @NonNull String slotId,
               @NonNull FiveAdFormat format,
               boolean autoPlay) {
        this.adId = adId;
        this.slotId = slotId;
        this.format = format;
        this.autoPlay = autoPlay;
        this.used = false;
    }
}
