/*
 * Callback object tagged with an integer kind, 2 by default, that c() returns. onResult casts its
 * argument to Void and a casts it to ClearCredentialException; each reads the value and returns
 * without storing anything. Both switch branches do the same thing, so kind does not change the
 * outcome. An argument of any other type throws ClassCastException.
 */
package app.dispatch2;

import androidx.credentials.exceptions.ClearCredentialException;

import java.util.Objects;

public final class CredentialClearCallback  implements t0.i_2, ma.h_2 {
    public static CredentialClearCallback instance;
    public final int kind;
    public CredentialClearCallback(){this.kind = 2;}

    @Override
    public void onResult(Object param){
        switch (this.kind){
            case 0:
                Objects.toString((Void)param);
                return;
            default:
                Objects.toString((Void)param);
        }
    }

    @Override
    public void a(Object param) {
        switch (this.kind){
            case 0:
                ((ClearCredentialException)param).getMessage();
                return;
            default:
                ((ClearCredentialException)param).getMessage();
        }
    }

    @Override
    public int c() {return kind;}

    @Override
    public void b() {}

    public CredentialClearCallback(int kind){this.kind = kind;}
}
