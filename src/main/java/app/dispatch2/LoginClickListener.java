/*
 * Click handler that shows the privacy dialog of a login screen; every action code takes the same
 * default path, so the stored code never changes the result.
 */
package app.dispatch2;

import android.view.KeyEvent;
import android.view.View;

import com.velmerex.softstarsdk.sdk_login;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final KeyEvent.Callback target;

    public LoginClickListener(KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        KeyEvent.Callback target = this.target;
        switch (action) {
            default:
                ((sdk_login) target).privacyDialog.show();
                return;
        }
    }
}
