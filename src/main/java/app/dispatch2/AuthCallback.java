/*
 * Receives the outcome of a Facebook SDK login started for an sdk_login screen, held as owner and
 * cast on error or cancel. On error or cancel it hides the loading indicator and logs the SDK
 * session out so the next attempt starts without a stale token. Errors are also reported in a
 * dialog. On success it sends an asynchronous Graph "me" request for the id, name and email
 * fields, and the reply goes to a CallbackRouter built with kind 1.
 */
package app.dispatch2;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velmerex.softstarsdk.sdk_login;

/**
 * The Facebook login's outcome for the sdk_login owner (kind 0).
 */
public final class AuthCallback implements FacebookCallback<LoginResult> {
    public final int kind;
    public final Object owner;

    public AuthCallback(Object obj, int i) {
        kind = i;
        owner = obj;
    }

    @Override
    public final void onError(FacebookException exception) {
        sdk_login showDialog = (sdk_login) owner;
        showDialog.hideLoading();
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        String errorMessage = showDialog.getStringByName("error") + exception.getMessage();

        // A key-hash mismatch gets its own localized message instead of the raw SDK error text.
        if (exception.getMessage().contains("Invalid key hash")) {
            String keyHashMessage = showDialog.getStringByName("error_key_hash");
            showDialog.showDialog(showDialog.getStringByName("fb_login"), keyHashMessage);
        } else {
            showDialog.showDialog(showDialog.getStringByName("fb_login"), errorMessage);
        }
    }

    @Override
    public final void onCancel() {
        sdk_login cancelMessage = (sdk_login) owner;
        cancelMessage.hideLoading();
        LoginManager.getInstance().logOut();
    }

    @Override
    public final void onSuccess(LoginResult result) {
        AccessToken accessToken = result.getAccessToken();
        CallbackRouter callbackRouter = new CallbackRouter(this, 1);
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callbackRouter);
        Bundle bundleOfParams = new Bundle();
        bundleOfParams.putString("fields", "id,name,email");
        request.setParameters(bundleOfParams);
        request.executeAsync();
    }
}
