/*
 * Closes the pump's source and reports completion to its callback, passing along the error it was
 * given, or null.
 */
package io.stream;

import callback.ErrorCallback;

public final class StreamCloseTask implements Runnable {
    public final Exception error;
    public final PumpInputStream stream;

    public StreamCloseTask(PumpInputStream pumpInputStream, Exception exc) {
        this.stream = pumpInputStream;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PumpInputStream pumpInputStream = this.stream;
        Exception exc = this.error;
        try {
            pumpInputStream.source.close();
        } catch (Exception e4) {
            // A failure while closing replaces any earlier error in the report.
            exc = e4;
        }
        ErrorCallback errorCallback = pumpInputStream.callback;
        // With no callback set, completion is not reported.
        if (errorCallback != null) {
            errorCallback.onComplete(exc);
        }
    }
}
