/*
 * Wraps CancelSupport.runUnlessCanceled as a function value taking a nullable signal and an
 * action, with one shared stateless instance exposed as a static field.
 */
package app.dispatch

import android.os.CancellationSignal
import credentials.CancelSupport

class CancelSignalCallback : (CancellationSignal?, () -> Unit) -> Unit {

    override fun invoke(signal: CancellationSignal?, cancelAction: () -> Unit) {
        CancelSupport.runUnlessCanceled(signal, cancelAction)
    }

    companion object {
        @JvmField
        val instance: CancelSignalCallback = CancelSignalCallback()
    }
}
