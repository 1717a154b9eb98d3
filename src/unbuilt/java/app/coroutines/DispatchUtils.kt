/*
 * Resumes coroutine continuations, builds shared flows and defines named marker values.
 * dispatchResume reads a finished task's state and resumes a delegate with either its exception or
 * its value, setting the continuation's context element around the call when undispatched.
 * resumeDirect either hands a continuation to its dispatcher or, depending on the dispatcher's B()
 * check, runs it on the current thread through an event loop that queues nested resumes instead of
 * running them inside each other. createSharedFlow validates the buffer sizes before constructing
 * the flow.
 */
package app.coroutines

import androidx.fragment.app.m_2
import app.dispatch2.n1_2
import ga.d2_2
import ga.h1_2
import ga.o0_2
import ga.w0_2
import ga.z1_2
import ja.a0_2
import la.f_2
import la.v_2
import o9.d_2
import callbacks.function.l_2

@JvmField
val BASE64_CHARS: ByteArray = byteArrayOf(
    65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80,
    81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102,
    103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116,
    117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55,
    56, 57, 43, 47
)

@JvmField
val NO_VALUE = n1_2("NO_VALUE", 3)
@JvmField
val EMPTY_SLOTS = emptyArray<d_2<*>>()
@JvmField
val UNDEFINED = n1_2("UNDEFINED", 3)
@JvmField
val REUSABLE_CLAIMED = n1_2("REUSABLE_CLAIMED", 3)

/**
 * With undispatched set, the delegate must be an f_2, or the cast throws ClassCastException. The
 * old context value is restored afterwards only when there is no completion or completion.j0()
 * returns true.
 */
@Suppress("UNCHECKED_CAST")
fun dispatchResume(task: o0_2<*>, delegate: d_2<Any?>, undispatched: Boolean) {
    val state = task.i()
    val exception = task.d(state)
    // A failure from task.d is wrapped by a5.d_2.e, so the continuation receives a failure result
    // instead of task.g's value.
    val result: Any? = if (exception != null) a5.d_2.e(exception) else task.g(state)
    if (undispatched) {
        val dispatched = delegate as f_2<Any?>
        val continuation = dispatched.e
        val context = continuation.context
        val oldValue = v_2.b(context, dispatched.g)
        val completion: d2_2? = if (oldValue !== v_2.a_5) ga.x_2.b(continuation, context, oldValue) else null
        try {
            dispatched.e.resumeWith(result)
        } finally {
            if (completion == null || completion.j0()) {
                v_2.a(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

/**
 * The checks run in this order: negative replay, negative extra capacity, then a strategy other
 * than 1 with both sizes zero. For example, replay 2 with extra 3 gives capacity 5, while
 * Int.MAX_VALUE plus 1 wraps negative and is replaced by Int.MAX_VALUE.
 */
fun <T> createSharedFlow(replay: Int, extraBufferCapacity: Int, onBufferOverflow: Int): a0_2<T> =
    if (replay < 0) throw IllegalArgumentException("replay cannot be negative, but was $replay") else if (extraBufferCapacity < 0) throw
    IllegalArgumentException("extraBufferCapacity cannot be negative, but was $extraBufferCapacity") else if (replay <= 0 && extraBufferCapacity <= 0 && onBufferOverflow != 1) {
        throw IllegalArgumentException("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy ${m_2.h(onBufferOverflow)}")
    }else{
    var  bufferCapacity = replay + extraBufferCapacity
        // an overflowing sum means an unlimited buffer
        if (bufferCapacity < 0) bufferCapacity = Int.MAX_VALUE
        a0_2<T>(replay,bufferCapacity,onBufferOverflow)
    }
/**
 * Strategy 1 is the only one accepted when replay and extra capacity are both zero.
 */
fun <T> createDefaultSharedFlow(): a0_2<T> = createSharedFlow(0,0, 1)

@Suppress("UNCHECKED_CAST")
fun resumeDirect(continuation: d_2<Any?>, result: Any?, onCancellation: l_2<Throwable, Unit>?) {
    // A continuation that is not an f_2 is resumed at once, and onCancellation is never attached.
    if (continuation !is f_2<*>){
        continuation.resumeWith(result)
        return
    }
    val dispatched = continuation as f_2<Any?>
    val exception = l9.g_2.a(result)
    // On success the state wraps the result together with onCancellation when one is given; on
    // failure it is a ga.t holding the exception.
    val state: Any? = if (exception == null) {
        if (onCancellation != null) ga.u_2(onCancellation, result) else result
    } else {
        ga.t(exception, false)
    }
    val delegate = dispatched.e
    dispatched.context
    val dispatcher = dispatched.d
    // The dispatcher path and the queued path both store the state in f and set c to 1 before
    // handing over; only the inline path resumes with result directly.
    if (dispatcher.B()) {
        dispatched.f = state
        dispatched.c = 1
        dispatcher.A(dispatched.context, dispatched)
    } else {
        val eventLoop: w0_2 = z1_2.a()
        // 4294967296 equals 2^32, so any value in the upper 32 bits of b takes this path.
        if (eventLoop.b >= 4294967296L) {
            // an unconfined loop is already running on this thread: queue the task instead of nesting
            dispatched.f = state
            dispatched.c = 1
            var queue = eventLoop.d
            // The queue is created on first use and kept on the event loop for later tasks.
            if (queue == null) {
                queue = m9.g_2()
                eventLoop.d = queue
            }
            queue.addLast(dispatched)
        } else {
            eventLoop.D(true)
            try {
                val job: h1_2? = dispatched.context.get(h1_2.b_2.a)
                var cancelled = false
                // If the context's job is no longer active, dispatched.a receives the state and
                // cause, and the continuation is resumed with the cancellation cause instead of
                // the result.
                if (job != null && !job.isActive) {
                    val cause = job.c()
                    dispatched.a(state, cause)
                    dispatched.resumeWith(a5.d_2.e(cause))
                    cancelled = true
                }
                if (!cancelled) {
                    val countOrElement = dispatched.g
                    val context = delegate.context
                    val oldValue = v_2.b(context, countOrElement)
                    val completion: d2_2? = if (oldValue !== v_2.a_5) ga.x_2.b(delegate, context, oldValue) else null
                    try {
                        delegate.resumeWith(result)
                    } finally {
                        if (completion == null || completion.j0()) {
                            v_2.a(context, oldValue)
                        }
                    }
                }
                // run the queued unconfined tasks
                while (eventLoop.F()) {}
            } catch (e:Throwable) {
                // A throwable from the resume or from draining the queue goes to dispatched.h, and
                // C(true) in finally runs either way, pairing with D(true) above.
                dispatched.h(e, null)
            } finally {
                eventLoop.C(true)
            }
        }
    }
}
