package app.dispatch2;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.velmerex.softstarsdk.PaymentCurrency;
import com.velmerex.softstarsdk.sdk_login;

import java.util.ArrayList;
import java.util.Date;

/**
 * One object serves both callback interfaces, and the owner's type depends on which is called.
 * Billing results need a PaymentCurrency owner, and login callbacks need an sdk_login owner.
 */
public final class AuthCallback implements v4.i_2, o4.j_2 {
    public final int kind;
    public final Object owner;

    public AuthCallback(Object obj, int i) {
        kind = i;
        owner = obj;
    }

    @Override
    public final String toString() {
        String visibilityEventMessage;
        // Kind 3 treats the owner as a String wrapped in angle brackets, e.g. "abc" prints as
        // "<abc>".
        switch (kind) {
            case 3:
                visibilityEventMessage = (String) owner;
                return '<' + visibilityEventMessage + '>';

            default:
                return super.toString();
        }
    }

    @Override  // o4.j_2
    public final void b(com.android.billingclient.api.a_2 billingResult, ArrayList purchases) {
        purchases.toString();
        // Response code 0 is success, and desc then comes from the first purchase, so the list
        // must not be empty.
        if (billingResult.a == 0) {
            String message = "{\"auth\":\"1\",\"desc\":\"" + ((o4.i_2) purchases.get(0)).a().b + "\"}";
            Intent purchaseAuthIntent = new Intent();
            purchaseAuthIntent.putExtra("RESULT", message);
            purchaseAuthIntent.setAction(PaymentCurrency.resultAction);
            PaymentCurrency sendBroadcast = (PaymentCurrency) owner;
            sendBroadcast.sendBroadcast(purchaseAuthIntent);
            // Both branches broadcast one RESULT on resultAction and then stop the service.
            sendBroadcast.stopSelf();
        } else {
            // Failure always reports auth "0" with a fixed message.
            String json = "{\"auth\":\"0\",\"desc\":\"\\u67e5\\u8a62\\u54c1\\u9805\\u932f\\u8aa4\"}";
            Intent purchaseAuthIntent2 = new Intent();
            purchaseAuthIntent2.putExtra("RESULT", json);
            purchaseAuthIntent2.setAction(PaymentCurrency.resultAction);
            PaymentCurrency sendBroadcast2 = (PaymentCurrency) owner;
            sendBroadcast2.sendBroadcast(purchaseAuthIntent2);
            sendBroadcast2.stopSelf();
        }
    }

    @Override  // v4.i_2
    public final void c(FacebookException exception) {
        sdk_login showDialog = (sdk_login) owner;
        String loginAction = sdk_login.loginSuccessAction;
        // Loading is hidden before any dialog appears.
        showDialog.hideLoading();
        Date tokenDate = AccessToken.l;
        if (AccessToken.b_2.b() != null) {
            v5.o_2.a().d();
        }
        String errorMessage = showDialog.getStringByName("error") + exception.getMessage();

        // A key hash mismatch shows a dedicated localized message instead of the raw exception
        // text.
        if (exception.getMessage().contains("Invalid key hash")) {
            String keyHashMessage = showDialog.getStringByName("error_key_hash");
            showDialog.showDialog(showDialog.getStringByName("fb_login"), keyHashMessage);
            exception.getMessage();
        } else {
            showDialog.showDialog(showDialog.getStringByName("fb_login"), errorMessage);
        }
    }

    @Override  // v4.i_2
    public final void onCancel() {
        sdk_login cancelMessage = (sdk_login) owner;
        String loginAction = sdk_login.loginSuccessAction;
        cancelMessage.hideLoading();
        // Unlike the error path, cancel calls this without checking for a current token.
        v5.o_2.a().d();
    }

    @Override  // v4.i_2
    public final void onSuccess(Object result) {
        // Success asks the Graph API for "me", limited to id, name and email. The reply goes to a
        // CallbackRouter of kind 1.
        AccessToken accessToken = ((v5.p_2) result).a;
        CallbackRouter callbackRouter = new CallbackRouter(this, 1);
        v4.n_2 permissions;
        permissions = new v4.n_2(callbackRouter);
        GraphRequest request = new GraphRequest(accessToken, "me", null, null, permissions, 32);
        Bundle bundleOfParams = BundleUtils.bundleOf("fields", "id,name,email");
        request.d = bundleOfParams;
        request.d();
    }
}
