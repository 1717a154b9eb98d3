/*
 * Groups a lock object, the current SoundStateCombiner and a ListenerList of observers. The
 * combiner starts with its own three states at 1, so at first the pair alone decides.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.util.ListenerList;

public final class SoundStateHolder {
    @NonNull public final Object lock = new Object();
    @NonNull public SoundStateCombiner state;
    @NonNull public final ListenerList<SoundStateObserver> listeners;

    public SoundStateHolder(@NonNull SoundStatePair soundState) {
        state =
                new SoundStateCombiner(
                        1, 1, 1, soundState);
        listeners = new ListenerList<>();
    }
}
