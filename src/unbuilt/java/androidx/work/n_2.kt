/*
 * Wraps a task job as a ListenableFuture whose state is held in an internal ResolvableFuture. The
 * constructor registers an m_2 handler on the job, which cancels or fails that future when the job
 * ends with an error. Every ListenableFuture method then reads or delegates to the same future.
 */
package androidx.work

import com.google.common.util.concurrent.ListenableFuture
import coroutines.TaskJob
import coroutines.TaskJobSupport
import futures.AbstractResolvableFuture
import futures.ResolvableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class n_2<R>(job: TaskJobSupport) : ListenableFuture<R> {
    val job: TaskJob = job
    val future: ResolvableFuture<R> = ResolvableFuture()

    init {
        // The cast lets m_2, which takes n_2<Any?>, be attached before any caller can see this
        // instance.
        @Suppress("UNCHECKED_CAST")
        job.onCompletion(m_2(this as n_2<Any?>))
    }

    override fun addListener(runnable: Runnable, executor: Executor) {
        future.addListener(runnable, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return future.cancel(mayInterruptIfRunning)
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    override fun get(): R {
        return future.get()
    }

    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    override fun get(timeout: Long, timeUnit: TimeUnit): R {
        return future.get(timeout, timeUnit)
    }

    /**
     * Checks the stored value's type instead of delegating, so this is true only when a
     * Cancellation marker is held.
     */
    override fun isCancelled(): Boolean {
        return future.value is AbstractResolvableFuture.Cancellation
    }

    override fun isDone(): Boolean {
        return future.isDone()
    }
 }
