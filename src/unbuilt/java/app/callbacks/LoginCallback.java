/*
 * Serves two owners depending on use. As a Facebook login callback, its owner is an sdk_login
 * activity; as a product query listener, its owner is a PaymentCurrency service. Login errors and
 * cancels hide progress and clear the Facebook session, while success requests the user's id, name
 * and email. A product query reply becomes a JSON result string broadcast under
 * PaymentCurrency.purchaseResultAction, after which the service stops itself.
 */
package app.callbacks;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.velmerex.softstarsdk.PaymentCurrency;
import com.velmerex.softstarsdk.sdk_login;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tasks.TaskQueueWorker;
import v4.FacebookCallback;

public final class LoginCallback implements FacebookCallback<v5.LoginOutcome>, ProductDetailsResponseListener {
    /**
     * Cast to sdk_login or PaymentCurrency depending on which callback runs; the no-argument
     * constructor stores a TaskQueueWorker here instead.
     */
    public final Object owner;

    public LoginCallback(ContextWrapper obj) {
        owner = obj;
    }

    @Override
    public void onError(FacebookException fbException) {
        sdk_login va = (sdk_login) owner;
        va.hideProgress();
        if (AccessToken.Companion.getCurrentAccessToken() != null)
            v5.FacebookLogin.getInstance().logOut();
        String error = va.getStringByName("error") + fbException.getMessage();
        // A message mentioning an invalid key hash gets the dedicated error_key_hash text; any
        // other error shows the error resource followed by the raw message.
        if (fbException.getMessage().contains("Invalid key hash")) {
            String key = va.getStringByName("error_key_hash");
            va.showAlert(va.getStringByName("fb_login"), key);
            fbException.getMessage();
        } else {
            va.showAlert(va.getStringByName("fb_login"), error);
        }

    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        list.toString();
        // When the result's code is zero, only the first product's details are used, even if the
        // list holds more.
        if (result.getResponseCode() == 0) {
            ProductDetails.OneTimePurchaseOfferDetails jsonResult = list.get(0).getOneTimePurchaseOfferDetails();
            Objects.requireNonNull(jsonResult);
            // The result mirrors the server's auth/desc reply format, with auth "1" and the
            // product's price currency as desc.
            String jsonString = "{\"auth\":\"1\",\"desc\":\"" + jsonResult.getPriceCurrencyCode() + "\"}";
            Intent sendResult = new Intent();
            sendResult.putExtra("RESULT", jsonString);
            sendResult.setAction(PaymentCurrency.purchaseResultAction);
            ((PaymentCurrency) owner).sendBroadcast(sendResult);
            ((PaymentCurrency) owner).stopSelf();

        } else {
            // Any other outcome broadcasts a fixed auth "0" result and also stops the service, so
            // the service ends after either reply.
            Intent sendResult = new Intent();
            sendResult.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"查詢品項錯誤\"}");
            sendResult.setAction(PaymentCurrency.purchaseResultAction);
            ((PaymentCurrency) owner).sendBroadcast(sendResult);
            ((PaymentCurrency) owner).stopSelf();
        }
    }

    @Override
    public void onCancel() {
        sdk_login va = (sdk_login) owner;
        va.hideProgress();
        // Unlike onError, cancel logs out without first checking for a current token.
        v5.FacebookLogin.getInstance().logOut();
    }

    @Override
    public void onSuccess(v5.LoginOutcome loginResult) {
        GraphRequest request = new GraphRequest(loginResult.accessToken, "me", null, null, new v4.GraphCallbackWrapper(new CallbackAdapter2(this, 1)), 32);
        Bundle parameters = new Bundle();
        // The fields bundle limits the Graph reply to id, name and email. It is assigned to the
        // request before the call, and the reply goes to a CallbackAdapter2 with code 1.
        parameters.putString("fields", "id,name,email");
        request.d = parameters;
        request.d();
    }

    public LoginCallback() {
        TimeUnit unit = TimeUnit.MINUTES;
        // The worker is built with TimeUnit.MINUTES; none of the callbacks above expect this owner
        // type.
        owner = new TaskQueueWorker(unit);
    }
}
