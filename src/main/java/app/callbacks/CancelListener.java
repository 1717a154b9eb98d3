/*
 * Cancellation listener that returns at once for variant 0 and, for any other variant, reads the
 * static DeleteAccount.deleteLogoutAction before returning.
 */
package app.callbacks;

import android.os.CancellationSignal;

import com.velmerex.softstarsdk.DeleteAccount;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    public final int variant;

    public CancelListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onCancel() {
        switch(this.variant) {
            case 0: {
                return;
            }
        }

        String logoutAction = DeleteAccount.deleteLogoutAction;
    }
}
