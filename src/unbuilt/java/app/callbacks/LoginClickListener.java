/*
 * On click, prepares the sdk_login screen for a login through the shared LoginController. It
 * installs a new callback registry, resets the SDK_LOGIN preference to false, registers a
 * FacebookLoginCallback, asks for public_profile and email, and then calls onLoginRequested.
 */
package app.callbacks;

import android.view.View;

import com.velmerex.softstarsdk.sdk_login;

import login.LoginController;
import social.CallbackRegistry;

import java.util.Arrays;
import java.util.List;

public final class LoginClickListener implements View.OnClickListener {
    public final sdk_login ms;

    public LoginClickListener(sdk_login ms) {
        this.ms = ms;
    }

    @Override
    public final void onClick(View view) {
        String tag = sdk_login.TAG;
        ms.getClass();
        // Each click replaces any earlier registry, and the new one must exist before
        // registerCallback receives it.
        ms.callbackManager = new CallbackRegistry();
        LoginController loginManager = LoginController.getInstance();
        ms.getSharedPreferences("Preference", 0).edit().putBoolean("SDK_LOGIN", false).apply();
        loginManager.registerCallback(ms.callbackManager, new FacebookLoginCallback(ms));
        loginManager.logIn(ms, ((List)Arrays.asList(new String[]{"public_profile", "email"})));
        ms.onLoginRequested();
    }
}
