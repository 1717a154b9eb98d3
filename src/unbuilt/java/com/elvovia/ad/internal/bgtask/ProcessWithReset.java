package com.elvovia.ad.internal.bgtask;

/** New tasks are scheduled for execution. To process them, we reset "nextRunAt" and runs a
 * procedure. */
public final class ProcessWithReset implements Runnable {
    public final TaskScheduler scheduler;

    public ProcessWithReset (TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Clears nextRunAt first, so this pass may post a run earlier than one already scheduled.
     */
    @Override
    public final void run () {
        TaskScheduler.processTasks(scheduler, true);
    }
}
