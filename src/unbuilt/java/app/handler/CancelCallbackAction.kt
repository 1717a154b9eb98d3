/*
 * On invocation, with any cause or null, removes the stored task from the owner's handler queue.
 */
package app.handler

import kotlin.jvm.internal.Lambda

class CancelCallbackAction(
    val owner: HandlerContext,
    task: ResumeTask
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    val task: Runnable = task

    override fun invoke(cause: Throwable?) {
        owner.handler.removeCallbacks(task)
    }
}
