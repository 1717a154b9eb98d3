package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdSession;

/** This is the base of classes that define "background execution".
 * These classes are used by {@link TaskScheduler}.
 */
public abstract class BackgroundTask {

    /** Maximum number of attempts */
    static final int MAX_ATTEMPTS = 3;

    /**
     * Must be 1 to 6. The scheduler throws on any other value while ranking.
     */
    @NonNull public final int priority;

    /**
     * When non-null, its busy flag is cleared once the task succeeds, throws or uses up its
     * retries.
     */
    @Nullable public final AdSession adSession;

    @SuppressWarnings("SameParameterValue")
    public BackgroundTask(@NonNull int priority, @Nullable AdSession adSession) {
        this.priority = priority;
        this.adSession = adSession;
    }

    /** Always throws; a task has to be created with a priority. */
    public BackgroundTask() {
        throw new NullPointerException();
    }

    /** Main method that is executed at background.
     * @return true only when an execution succeeds. */
    public abstract boolean execute() throws Exception;
}
