/*
 * Consumes both outcomes of a credential-clearing request and takes no further action. Errors are
 * cast to ClearCredentialException and results to Void, and every mode runs the same body. The
 * no-argument constructor fixes mode at 2, and the static instance field can hold one shared
 * callback.
 */
package app.callbacks;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import java.util.Objects;

public final class ClearCredentialCallback implements CredentialManagerCallback {
    public static ClearCredentialCallback instance;
    public final int mode;

    public ClearCredentialCallback() {
        mode = 2;
    }

    @Override
    public final void onError(Object error) {
        // An error of another type throws ClassCastException here. A null error passes the cast
        // but then fails on getMessage.
        switch (mode) {
            case 0:
                {
                    ((ClearCredentialException) error).getMessage();
                    return;
                }
            default:
                {
                    ((ClearCredentialException) error).getMessage();
                    return;
                }
        }
    }

    @Override
    public final void onResult(Object result) {
        switch (mode) {
            case 0:
                {
                    // Void has no instances, so the result can only be null, and Objects.toString
                    // accepts that.
                    Objects.toString((Void) result);
                    return;
                }
            default:
                {
                    Objects.toString((Void) result);
                    return;
                }
        }
    }

    public ClearCredentialCallback(int mode) {
        this.mode = mode;
    }
}
