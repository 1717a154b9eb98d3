/*
 * Starts a Facebook SDK login from an sdk_login screen when clicked and routes the outcome to an
 * AuthCallback.
 */
package app.dispatch2;

import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.velmerex.softstarsdk.sdk_login;

import java.util.Arrays;

public final class FacebookLoginClickListener implements View.OnClickListener {
    public final sdk_login login;

    public FacebookLoginClickListener(sdk_login l) {
        login = l;
    }

    @Override
    public final void onClick(View view) {
        sdk_login s = this.login;
        // A fresh CallbackManager is created on every click and stored on the screen to receive
        // the login result. SDK_LOGIN is cleared before the request, and the login buttons are
        // disabled while it is pending.
        s.resultListener = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        s.getSharedPreferences("Preference", 0).edit().putBoolean("SDK_LOGIN", false).apply();
        loginManager.registerCallback(s.resultListener, new AuthCallback(s, 0));
        loginManager.logInWithReadPermissions(s, Arrays.asList("public_profile", "email"));
        s.disableLoginButtons();
    }
}
