/*
 * Pairs a creative's CcId with an integer score and prints both for logging.
 */
package com.elvovia.ad.internal.ad;

import app.sdk.ui.LogHelper;

import androidx.annotation.NonNull;

import com.elvovia.ad.StringBuilderFactory;

public final class AdScore {
    @NonNull
    public final CcId ccId;
    public final int score;

    public AdScore(@NonNull CcId ccId, int score) {
        this.ccId = ccId;
        this.score = score;
    }

    @Override
    public final String toString() {
        // The text is built from the ccId's own toString and the score, with
        // LogHelper.appendAndBuild appending the score and the closing brace.
        return LogHelper.appendAndBuild(StringBuilderFactory.create("AdScore{ccId=")
                .append(ccId)
                .append(", score="), score, '}');
    }
}
