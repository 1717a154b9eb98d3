/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook's sign-in service can't be reached here). A login
 * signs in the account that the system property softstar.facebook.account names ("id,name,email"): it sets
 * the current AccessToken and reports success to the registered callback; with no account named, the login
 * is cancelled. Results come on the main thread, as the SDK's do after its login screen.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The signed-in account the setting names, as {id, name, email}, or null. */
    public static String[] signedInAccount() {
        String account = System.getProperty("softstar.facebook.account");
        return account == null || account.isEmpty() ? null : account.split(",", -1);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = this.callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] account = signedInAccount();
            if (account == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(account[0]);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
