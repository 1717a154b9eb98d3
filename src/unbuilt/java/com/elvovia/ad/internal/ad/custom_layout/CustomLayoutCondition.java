/*
 * Holds when a custom layout element applies: an optional time range plus sound and playback
 * condition codes. At construction, zero is treated as unspecified and replaced with the always
 * code, so later readers never see zero.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CustomLayoutCondition {

    /**
     * A zero sound condition is replaced with code 1, which toString prints as ALWAYS.
     */
    static final int SOUND_CONDITION_ALWAYS = 1;

    static final int PLAYBACK_CONDITION_ALWAYS = 1;

    @Nullable public final CustomLayoutTimeRange timeRange;


    @NonNull public final int soundCondition;
    @NonNull public final int playbackCondition;


    public CustomLayoutCondition(
            @Nullable CustomLayoutTimeRange timeRange,
            @Nullable int soundCondition,
            @Nullable int playbackCondition
    ) {
        this.timeRange = timeRange;

        // 0は未指定として扱い、ALWAYSにする
        if (soundCondition != 0) {
            this.soundCondition = soundCondition;
        } else {
            this.soundCondition = SOUND_CONDITION_ALWAYS;
        }

        // The same rule applies as for sound: 0 becomes 1. Any other value is kept as given,
        // including values toString cannot name.
        if (playbackCondition != 0) {
            this.playbackCondition = playbackCondition;
        } else {
            this.playbackCondition = PLAYBACK_CONDITION_ALWAYS;
        }
    }

    @Override
    public final String toString() {
        // Codes 1 to 3 print as names and any other stored value prints as "null". timeRange
        // prints through its own toString, or as null when it is absent.
        return "CustomLayoutCondition{" +
                "timeRange=" + timeRange +
                ", soundCondition=" +
                (soundCondition == 1 ? "ALWAYS" :
                        soundCondition == 2 ? "ONLY_WHEN_ENABLED" :
                                soundCondition == 3 ? "ONLY_WHEN_DISABLED" : "null") +
                ", playbackCondition=" +
                (playbackCondition == 1 ? "ALWAYS" :
                        playbackCondition == 2 ? "ONLY_WHEN_PLAYING" :
                                playbackCondition == 3 ? "ONLY_WHEN_PAUSED" : "null") +
                '}';
    }
}
