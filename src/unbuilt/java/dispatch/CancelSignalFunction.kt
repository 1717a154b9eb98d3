/*
 * Wraps CancelSupport.runUnlessCancelled as a function value. The shared instance holds no state,
 * so one copy can serve every caller.
 */
package dispatch

import android.os.CancellationSignal
import credentials.CancelSupport

class CancelSignalFunction : (CancellationSignal?, () -> Unit) -> Unit {
    override fun invoke(signal: CancellationSignal?, action: () -> Unit) {
        CancelSupport.runUnlessCancelled(signal, action)
    }

    companion object {
        val instance = CancelSignalFunction()
    }
}
