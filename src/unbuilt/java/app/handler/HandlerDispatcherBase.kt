/*
 * Forwards p's time, block and context unchanged to a static helper nested in k0_2.
 */
package app.handler

import ga.k0_2
import ga.o1_2
import ga.s0_2
import o9.f_2

abstract class HandlerDispatcherBase : o1_2(), k0_2 {

    override fun p(timeMillis: Long, block: Runnable, context: f_2): s0_2 {
        return k0_2.a_2.a(timeMillis, block, context)
    }
}
