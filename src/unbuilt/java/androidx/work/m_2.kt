package androidx.work

import java.util.concurrent.CancellationException

/**
 * Completes the wrapped future of [future] once the job it tracks has finished.
 */
class m_2(val future: n_2<Any?>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Null means the job ended normally, so the future must already hold its result or require
        // throws.
        if (e == null) {
            require(future.future.isDone)
        } else if (e is CancellationException) {
            future.future.cancel(true)
        } else {
            // Passes on the cause rather than its wrapper, falling back to the exception itself
            // when there is none.
            future.future.setException(e.cause ?: e)
        }
    }
}
