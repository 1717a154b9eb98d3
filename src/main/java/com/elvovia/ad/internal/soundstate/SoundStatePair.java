/*
 * Holds two int states as an immutable pair, in the order audioState then adConfigState.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

public final class SoundStatePair {
    @NonNull public final int firstState;
    @NonNull public final int secondState;

    public SoundStatePair(@NonNull int audioState, @NonNull int adConfigState) {
        firstState = audioState;
        secondState = adConfigState;
    }
}
