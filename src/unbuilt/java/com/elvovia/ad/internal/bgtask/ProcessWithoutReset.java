package com.elvovia.ad.internal.bgtask;

/** Processes tasks but preserve nextRunAt as they are. */
public final class ProcessWithoutReset implements Runnable {
    public final TaskScheduler scheduler;

    public ProcessWithoutReset (TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Runs one pass but keeps nextRunAt, so a run already posted for a time no later than the
     * earliest pending task suppresses posting another.
     */
    @Override
    public final void run () {
        TaskScheduler.processTasks(scheduler, false);
    }
}
