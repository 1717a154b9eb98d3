package com.elvovia.ad.internal.bgtask;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.util.Clock;

/** Retry and delayed execution queuing for {@link BackgroundTask}. */
public final class TaskScheduler {

    /**
     * One minute. Retry delays shift this left by the attempt count, so attempts 0, 1 and 2 wait
     * 1, 2 and 4 minutes.
     */
    private static final long ATTEMPT_INTERVAL_MSEC = 1000 * 60;

    @NonNull public final AdContext logger;
    @NonNull public final TaskQueue queue;
    @NonNull public final Clock clock;
    @NonNull public final HandlerThread thread;
    @NonNull public final Handler handler;
    /** When nextRunAt is expired, tasks in {@link TaskQueue} are processed */
    @Nullable public Long nextRunAt;

    /** Creates a scheduler. This schedules runnables with {@link Handler}. */
    public TaskScheduler(int apiCount, @NonNull TaskQueue queue, @NonNull Clock clock,
            @NonNull AdContext logger) {
        final String threadNamePrefix = TaskScheduler.class.getName();
        final String threadName = threadNamePrefix + ":" + apiCount;
        this.queue = queue;
        this.clock = clock;
        this.logger = logger;
        // Each scheduler starts its own thread, named after this class and apiCount. Runnables
        // posted to handler run on that thread.
        this.thread = new HandlerThread(threadName);
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
        this.nextRunAt = null;
    }

    /** Returns the rank of a task priority; a task with a smaller rank is executed first. */
    private static int rankOf(int priority) {
        // Priorities 1 and 2 share rank 1. Any value outside 1 to 6 throws.
        switch (priority) {
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                throw new NullPointerException();
        }
    }

    /**
     * One pass executes due tasks, best rank first, until none is due, then posts a run for the
     * earliest pending runAt. It returns without posting when the queue is empty.
     */
    public static void processTasks(TaskScheduler s, boolean resetNextRun) {
        if (resetNextRun) {
            // New tasks may have been scheduled for execution while "s.nextRunAt" is still
            // a timestamp in the future. To process them now, we reset the nextRunAt.
            s.nextRunAt = null;
        }
        long now;
        TaskPick tp;
        while (true) {
            // Read on every iteration, so tasks that became due during a long execution are picked
            // up. The last value also sets the delay below.
            now = System.currentTimeMillis();
            synchronized (s.queue.lock) {
                if (s.queue.tasks.isEmpty()) {
                    tp = null;
                } else {
                    // pick a task with highest priority
                    ScheduledTask p = null;
                    for (ScheduledTask t : s.queue.tasks) {
                        // Only due tasks qualify. The strict comparison keeps the earliest-listed
                        // task among equal ranks.
                        if (t.runAt <= now
                                && (p == null || rankOf(t.task.priority) < rankOf(p.task.priority))) {
                            p = t;
                        }
                    }
                    if (p != null) {
                        s.queue.tasks.remove(p);
                    }
                    if (p != null) {
                        // nextRunAt is not read when a task was picked.
                        tp = new TaskPick(p, 0L);
                    } else {
                        // Nothing is due, so the smallest runAt among the remaining tasks decides
                        // when the next pass runs.
                        long m = s.queue.tasks.get(0).runAt;
                        for (ScheduledTask t : s.queue.tasks) {
                            m = Math.min(m, t.runAt);
                        }
                        tp = new TaskPick(null, m);
                    }
                }
            }
            if (tp == null) {
                // no tasks have been registered - we just return.
                return;
            }
            if (tp.task == null) {
                // if there are tasks that are not executable at this moment, tp.task is null and
                // tp.nextRunAt is set to the smallest "runAt" value among all tasks.
                break;
            }
            // execute a task safely.
            try {
                // A true return ends the task for good and clears busy on its session.
                if (tp.task.task.execute()) {
                    // clear busy lock
                    if (tp.task.task.adSession != null) {
                        synchronized (tp.task.task.adSession.lock) {
                            tp.task.task.adSession.busy = false;
                        }
                    }
                    continue;
                }
            } catch (Exception e) {
                // A throw ends the task without any retry, unlike a false return.
                ErrorReporter.report(e);
                // clear busy lock
                if (tp.task.task.adSession != null) {
                    synchronized (tp.task.task.adSession.lock) {
                        tp.task.task.adSession.busy = false;
                    }
                }
                continue;
            }

            // A false return re-queues the task with a later runAt. Once attempts reaches
            // MAX_ATTEMPTS, it is dropped instead.
            if (tp.task.attempts < BackgroundTask.MAX_ATTEMPTS) {
                // retry later; the interval doubles with every attempt
                final int attempts = tp.task.attempts;
                // Example: attempts 2 gives now + 240000 ms.
                tp.task.runAt = now + (ATTEMPT_INTERVAL_MSEC << attempts);
                tp.task.attempts = attempts + 1;
                synchronized (s.queue.lock) {
                    s.queue.tasks.add(tp.task);
                }
            } else {
                // clear busy lock
                if (tp.task.task.adSession != null) {
                    synchronized (tp.task.task.adSession.lock) {
                        tp.task.task.adSession.busy = false;
                    }
                }
            }
        }
        // Tasks are to be executed in the future. Schedule a run at tp.nextRunAt unless a run
        // is already scheduled no later than that.
        if (s.nextRunAt == null || s.nextRunAt > tp.nextRunAt) {
            s.nextRunAt = tp.nextRunAt;
            // Clamped to 0 in case the earliest runAt passed while tasks were executing.
            final long delay = Math.max(s.nextRunAt - now, 0);
            s.handler.postDelayed(new ProcessWithReset(s), delay);
        }
    }

}
