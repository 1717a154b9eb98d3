/*
 * Cancellation listener whose callback does nothing, for callers that require one.
 */
package app.dispatch2;

import android.os.CancellationSignal;

public final class NoOpCancelListener implements CancellationSignal.OnCancelListener {
    @Override
    public final void onCancel() {
        // no-op
    }
}
