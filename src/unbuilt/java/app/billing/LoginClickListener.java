/*
 * Starts a login from the login screen: mode 0 sends a new or returning login request and disables
 * the buttons, while any other mode only shows the privacy dialog.
 */
package app.billing;

import android.view.View;

import com.velmerex.softstarsdk.sdk_login;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final sdk_login loginScreen;

    public LoginClickListener(sdk_login sdk_login, int i) {
        this.mode = i;
        this.loginScreen = sdk_login;
    }

    @Override 
    public final void onClick(View view) {
        int i = this.mode;
        sdk_login sdk_login = this.loginScreen;
        switch (i) {
            default:
                sdk_login.privacyDialog.show();
                return;
            case 0:
                // With no saved Uid_0, a blank request of type 0 is sent; otherwise the saved
                // AccID_0 and Token_0 go out as type 3.
                if (sdk_login.preferences.getString("Uid_0", "").isEmpty()) {
                    sdk_login.sendLoginRequest("", 0, "", "");
                } else {
                    sdk_login.sendLoginRequest(sdk_login.preferences.getString("AccID_0", ""), 3, sdk_login.preferences.getString("Token_0", ""), "");
                }
                // Disabled after sending, so further taps can't send another request until the
                // buttons are re-enabled.
                sdk_login.disableLoginButtons();
                return;
        }
    }
}
