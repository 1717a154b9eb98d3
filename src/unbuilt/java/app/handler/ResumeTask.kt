/*
 * When run, calls the stored continuation's p with the dispatcher and Unit, passing nothing else.
 */
package app.handler

import ga.i_2
import ga.j_2

class ResumeTask(
    continuation: j_2,
    val dispatcher: HandlerContext
) : Runnable {

    val continuation: i_2 = continuation

    override fun run() {
        continuation.p(dispatcher, Unit)
    }
}
