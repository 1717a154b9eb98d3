/*
 * Enables the login screen's login button exactly when its agreement checkbox is ticked,
 * re-checked on each change; it reads the checkbox itself instead of the callback's flag.
 */
package app.billing;

import android.widget.CompoundButton;

import com.velmerex.softstarsdk.sdk_login;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final sdk_login loginScreen;

    public AgreementCheckListener(sdk_login sdk_login) {
        this.loginScreen = sdk_login;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        sdk_login sdk_login = this.loginScreen;
        sdk_login.loginButton.setEnabled(sdk_login.agreeCheckBox.isChecked());
    }
}
