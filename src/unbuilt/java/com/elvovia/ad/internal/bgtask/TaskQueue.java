package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;

import java.util.ArrayList;

/** A queue of tasks. Tasks are accepted by an instance of this class before they are executed. */
public final class TaskQueue {
    /**
     * Guards every read and write of tasks; the scheduler holds it while picking, removing or
     * re-adding tasks.
     */
    @NonNull public final Object lock;
    @NonNull public final ArrayList<ScheduledTask> tasks; // synchronized by "lock"

    @NonNull public final AdContext logger;

    public TaskQueue(@NonNull AdContext logger) {
        lock = new Object();
        tasks = new ArrayList<>();

        this.logger = logger;
    }
}
