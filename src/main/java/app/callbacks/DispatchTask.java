/*
 * Defers a call until run, carrying up to four untyped arguments whose meaning depends on kind.
 * Kind 0 shows a credential error alert on the AccountBind activity, reached through a
 * MultiCallback2 and its SignInClickListener.
 */
package app.callbacks;

import androidx.credentials.exceptions.GetCredentialException;

import com.velmerex.softstarsdk.AccountBind;

public final class DispatchTask implements Runnable {

    /**
     * Each argument is cast in run according to kind, so the constructor order must match that
     * branch or run throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(Object funct, Object tv, Object str2, Object str3, int kind) {
        this.kind = kind;
        this.first = funct;
        this.second = tv;
        this.third = str2;
        this.fourth = str3;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                MultiCallback2 outer = ((MultiCallback2) first);
                String title = ((String) second);
                String message = ((String) third);
                GetCredentialException e = ((GetCredentialException) fourth);
                SignInClickListener clickListener = ((SignInClickListener) outer.target);
                AccountBind bind = (AccountBind) clickListener.activity;
                // The alert body is the localized message immediately followed by the exception
                // text, with no separator between them.
                bind.showDialog(title, message + e.getMessage());
            }
        }
    }
}
