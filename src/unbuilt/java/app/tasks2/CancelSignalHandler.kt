/*
 * Stateless singleton that adapts CancelSupport.handleCancellation to SignalAction, passing the
 * signal and the action straight through.
 */
package app.tasks2

import android.os.CancellationSignal
import credentials.CancelSupport
import callbacks.function.NoArgAction
import callbacks.function.SignalAction

object CancelSignalHandler : SignalAction<CancellationSignal, NoArgAction<Unit>, Unit> {
    override fun invoke(signal: CancellationSignal, action: NoArgAction<Unit>) {
        CancelSupport.handleCancellation(signal, action)
    }
}
