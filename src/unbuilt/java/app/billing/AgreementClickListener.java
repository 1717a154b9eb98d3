/*
 * Handles taps on the login screen in two modes. Mode 0 opens PhoneLogin with the current game id
 * and closes the login screen. Any other mode, once the agreement box is ticked, clears the
 * firstRun preference and restarts the login screen with its own intent.
 */
package app.billing;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

public final class AgreementClickListener implements View.OnClickListener {
    public final int mode;
    public final sdk_login loginScreen;


    public AgreementClickListener(sdk_login sdk_login, int i) {
        this.mode = i;
        this.loginScreen = sdk_login;
    }

    @Override 
    public final void onClick(View view) {
        int i = this.mode;
        sdk_login sdk_login = this.loginScreen;
        switch (i) {
            case 0:
                String str = sdk_login.LOGIN_SUCCESS_ACTION;
                Intent intent = new Intent();
                intent.putExtra("GameID", sdk_login.gameId);
                intent.setClass(sdk_login, PhoneLogin.class);
                sdk_login.startActivity(intent);
                sdk_login.finish();
                return;
            default:
                if (sdk_login.agreeCheckBox.isChecked()) {
                    sdk_login.preferences.edit().putBoolean("firstRun", false).apply();
                    sdk_login.finish();
                    // Relaunching with the screen's original intent carries its extras over to the
                    // new instance.
                    sdk_login.startActivity(sdk_login.getIntent());
                    return;
                }
                // Without the tick nothing is saved and the screen stays open; the duration 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(sdk_login, "Please accpet agreements above and log in", 0).show();
        }
    }
}
