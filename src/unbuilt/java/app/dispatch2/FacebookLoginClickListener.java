package app.dispatch2;

import android.view.View;

import com.velmerex.softstarsdk.sdk_login;

import java.util.Arrays;
import java.util.List;

public final class FacebookLoginClickListener implements View.OnClickListener {
    public final sdk_login login;

    public FacebookLoginClickListener(sdk_login l) {
        login = l;
    }

    @Override
    public final void onClick(View view) {
        String str = sdk_login.loginSuccessAction;
        sdk_login s = this.login;
        // Each click creates a fresh result listener and registers it with an AuthCallback of kind
        // 0 for this activity.
        s.resultListener = new l5.c_2();
        v5.o_2 loginManager = v5.o_2.a();
        // SDK_LOGIN is cleared before the login starts.
        s.getSharedPreferences("Preference", 0).edit().putBoolean("SDK_LOGIN", false).apply();
        loginManager.f(s.resultListener, new AuthCallback(s, 0));
        // The email permission matches the email field that AuthCallback requests after a
        // successful login.
        loginManager.c(s, (List) Arrays.asList(new String[]{"public_profile", "email"}));
        // Login buttons stay disabled until the flow reports back.
        s.disableLoginButtons();
    }
}
