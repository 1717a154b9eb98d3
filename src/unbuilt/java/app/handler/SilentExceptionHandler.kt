package app.handler

import ga.a0_2
import o9.a_2
import o9.f_2

class SilentExceptionHandler : a_2(a0_2.a_2.a), a0_2 {
    @Volatile
    private var _preHandler: Any = this

    // Exceptions passed here are intentionally ignored
    override fun handleException(context: f_2, exception: Throwable) {
    }
}
