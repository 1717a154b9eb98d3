/*
 * Carries everything gathered for one ad context in final fields set once by the constructor: slot
 * info, media configuration and settings, an item list, context info, the sound-state combiner and
 * a timestamp.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaSettings;
import com.elvovia.ad.internal.soundstate.SoundStateCombiner;

import java.util.ArrayList;

public final class AdContextParams {
    @NonNull
    public final AdSlotInfo slotInfo;
    @NonNull
    public final MediaConfig mediaConfig;
    @NonNull
    public final MediaSettings mediaSettings;
    /**
     * Raw ArrayList with no element type, so readers must know what it holds and cast it; the
     * constructor stores the reference as passed.
     */
    @NonNull
    public final ArrayList items;
    @NonNull
    public final ContextInfo contextInfo;
    @NonNull
    public final SoundStateCombiner soundStateCombiner;
    public final long timestamp;

    public AdContextParams(@NonNull AdSlotInfo slotInfo, @NonNull MediaConfig mediaConfig, @NonNull MediaSettings mediaSettings, @NonNull ArrayList items, @NonNull ContextInfo contextInfo, @NonNull SoundStateCombiner soundStateCombiner, long timestamp) {
        this.slotInfo = slotInfo;
        this.mediaConfig = mediaConfig;
        this.mediaSettings = mediaSettings;
        this.items = items;
        this.contextInfo = contextInfo;
        this.soundStateCombiner = soundStateCombiner;
        this.timestamp = timestamp;
    }
}
