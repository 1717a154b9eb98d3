/*
 * Adapts a two-argument function call, taking a nullable cancellation signal and an action, into
 * one call to CancelSupport.handleCancellation.
 */
package app.dispatch3

import android.os.CancellationSignal

import credentials.CancelSupport

import kotlin.jvm.internal.Lambda

object CancellationSignalAction : Lambda<Unit>(2), (CancellationSignal?, () -> Unit) -> Unit {
    override fun invoke(signal: CancellationSignal?, action: () -> Unit) {
        CancelSupport.handleCancellation(signal, action)
    }
}
