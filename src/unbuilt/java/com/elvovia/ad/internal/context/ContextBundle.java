/*
 * Groups an untyped item list, a sound-state pair, context info and a timestamp into one object
 * with final fields, keeping the list reference as given.
 */
package com.elvovia.ad.internal.context;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.soundstate.SoundStatePair;

import java.util.ArrayList;

public final class ContextBundle {
    @NonNull
    public final ArrayList items;
    @NonNull
    public final SoundStatePair soundState;
    @NonNull
    public final ContextInfo contextInfo;
    public final long timestamp;

    public ContextBundle(
            @NonNull ArrayList items,
            @NonNull SoundStatePair soundState,
            @NonNull ContextInfo contextInfo,
            long timestamp) {
        this.items = items;
        this.soundState = soundState;
        this.contextInfo = contextInfo;
        this.timestamp = timestamp;
    }
}
