package androidx.work

import java.util.concurrent.Executor

/**
 * A simple executor that runs a task on the calling thread synchronously.
 */
enum class DirectExecutor : Executor {
    INSTANCE;

    /**
     * Runs the task on the calling thread before returning, so any exception it throws reaches the
     * caller.
     */
    override fun execute(command: Runnable) {
        command.run()
    }

    override fun toString(): String {
        return "DirectExecutor"
    }
}
