/*
 * Decides a yes or no answer from three int states plus a SoundStatePair by applying the same
 * precedence rule twice. The pair's two states are first folded into one value, which then joins
 * the three others in a second fold. Only a final value of 2 yields true, and 1, 3 or 4 yield
 * false.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

public final class SoundStateCombiner {
    @NonNull public final int primaryState;
    @NonNull public final int secondaryState;
    @NonNull public final int tertiaryState;
    @NonNull public final SoundStatePair pair;

    public SoundStateCombiner(
            @NonNull int primaryState,
            @NonNull int secondaryState,
            @NonNull int tertiaryState,
            @NonNull SoundStatePair pair) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.pair = pair;
    }

    public final boolean isAllowed() {
        // A state of 4 overrides all others; otherwise the first state other than 1 decides,
        // falling back to 1.
        int[] pairStates = new int[] {pair.firstState, pair.secondState};
        int pairState = 1;
        for (int state : pairStates) {
            if (state == 4) {
                pairState = 4;
                break;
            }
        }
        if (pairState != 4) {
            for (int state : pairStates) {
                if (state != 1) {
                    pairState = state;
                    break;
                }
            }
        }
        // For example, states 1, 3, 1 with pair (2, 1): the pair folds to 2, giving {1, 3, 1, 2}.
        // No 4 is present, so the first value other than 1, which is 3, wins and the result is
        // false.
        int[] states =
                new int[] {
                    primaryState,
                    secondaryState,
                    tertiaryState,
                    pairState
                };
        int combined = 1;
        for (int state : states) {
            if (state == 4) {
                combined = 4;
                break;
            }
        }
        if (combined != 4) {
            for (int state : states) {
                if (state != 1) {
                    combined = state;
                    break;
                }
            }
        }
        if (combined == 2) {
            return true;
        }
        if (combined == 1 || combined == 3 || combined == 4) {
            return false;
        }
        throw new NullPointerException();
    }
}
