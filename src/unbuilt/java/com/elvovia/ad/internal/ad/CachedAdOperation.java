/*
 * Records one action on a cached ad, keyed by CcId. operationType is an int code, and
 * nextPlayableTimestampMs is optional; toString turns the code into a readable name.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.StringBuilderFactory;

public final class CachedAdOperation {
    @NonNull
    public final int operationType;
    @Nullable
    public final Long nextPlayableTimestampMs;
    @NonNull
    public final CcId ccId;

    public CachedAdOperation(@NonNull int operationType, @NonNull CcId ccId, @Nullable Long nextPlayableTimestampMs) {
        this.operationType = operationType;
        this.ccId = ccId;
        this.nextPlayableTimestampMs = nextPlayableTimestampMs;
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilderFactory.create("CachedAdOperation{operationType=");
        // Codes 1, 2 and 3 print as NONE, SET_NEXT_PLAYABLE_TIMESTAMP_MS and DELETE. Any other
        // code prints the text null, and a null timestamp also prints as null.
        return builder.append((operationType == 1)
                        ? "NONE"
                        : (((operationType == 2) ? "SET_NEXT_PLAYABLE_TIMESTAMP_MS" : ((operationType == 3) ? "DELETE" : "null"))))
                .append(", nextPlayableTimestampMs=").append(nextPlayableTimestampMs)
                .append(", ccId=").append(ccId)
                .append('}')
                .toString();
    }
}
