/*
 * Receives the Facebook sign-in result for the login screen. On success it asks the Graph API for
 * the current user's id, name and email, passing the response to a CallbackAdapter2 wrapped in a
 * RequestCallbackAdapter with code 0. Cancel dismisses the login progress and signs out. Error
 * also dismisses the progress but signs out only when AccessToken.b_2.b() returns non-null, then
 * shows an alert whose text depends on the failure message.
 */
package app.sdk.ui;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.velmerex.softstarsdk.sdk_login;

import java.util.Date;

import auth.LoginCallback;
import auth.RequestCallbackAdapter;
import signin.SignInManager;
import signin.SignInResult;

public final class FacebookLoginCallback implements LoginCallback<SignInResult> {
    public final sdk_login login;


    public FacebookLoginCallback(sdk_login login) {
        this.login = login;
    }


    @Override
    public final void onSuccess(final SignInResult result) {
        AccessToken accessToken = result.accessToken;
        CallbackAdapter2 callbackAdapter2 = new CallbackAdapter2(this);
        RequestCallbackAdapter requestCallback = new RequestCallbackAdapter(callbackAdapter2, 0);
        // The "me" path targets the user who owns the access token, and the fields parameter built
        // below limits the reply to id, name and email.
        GraphRequest graphRequest = new GraphRequest(accessToken, "me", null, null, requestCallback, 32);
        graphRequest.d = ParamsHelper.build("fields", "id,name,email");
        graphRequest.d();
    }


    @Override
    public final void onCancel() {
        sdk_login sdk_login2 = this.login;
        sdk_login2.dismissProgress();
        SignInManager.getInstance()
                .signOut();
    }


    @Override
    public final void onError(final FacebookException exception) {
        sdk_login sdk_login2 = this.login;
        sdk_login2.dismissProgress();
        Date date = AccessToken.n;
        boolean b = AccessToken.b_2.b() != null;
        if (b) {
            SignInManager.getInstance()
                    .signOut();
        }
        String stringByName = sdk_login2.getStringByName("error");
        String string = stringByName + exception.getMessage();
        // A key-hash failure gets the dedicated error_key_hash text; any other failure shows the
        // error string followed by the raw message.
        if (exception.getMessage()
                .contains("Invalid key hash")) {
            String string2 = sdk_login2.getStringByName("error_key_hash");
            String stringByName2 = sdk_login2.getStringByName("fb_login");
            sdk_login2.showAlert(stringByName2, string2);
            exception.getMessage();
            return;
        }
        String stringByName2 = sdk_login2.getStringByName("fb_login");
        sdk_login2.showAlert(stringByName2, string);
    }
}
