/*
 * Handles two kinds of result for the activity it holds. onResponse parses the reply as a JSON
 * string with auth and desc fields. If auth is 1, it arms the PhoneLogin activity with a counter
 * of 120, a new Handler and a CountdownTicker built from this callback, then shows desc.
 * Any other auth value only shows desc. onAcknowledgePurchaseResponse recreates the activity as a
 * Subscription and shows the billing result's debug message in a dialog. A failed cast there throws,
 * while onResponse swallows it.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Handler;

import com.android.billingclient.api.BillingResult;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.Subscription;

import app.dispatch2.CountdownTicker;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONObject;

public final class LoginResultCallback implements FutureCallback<String>, AcknowledgePurchaseResponseListener {
    /**
     * Shared by both methods and cast at each use, so it must be of whichever class that method
     * expects.
     */
    public final Activity activity;

    public LoginResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        Activity activity = this.activity;
        String str;
        Subscription subscription;

        subscription = (Subscription)activity;
        ((Activity) subscription).recreate();

        subscription = (Subscription)activity;
        str = result.getDebugMessage();
        String action = Subscription.paymentResultAction;
        subscription.showResultDialog("handlePurchases", str);
    }

    @Override
    public final void onCompleted(Exception exception, String result) {
        String jsonString;
        JSONObject jsonObj;
        String auth;
        String desc;
        int authValue;
        Activity activity;
        CountdownTicker listener;
        jsonString = result;
        try {
            jsonObj = new JSONObject(jsonString);
            auth = jsonObj.getString("auth");
            desc = jsonObj.getString("desc");
            // A missing key, bad JSON or a non-numeric auth such as "yes" throws here, and the
            // catch shows an error dialog and ends the method.
            authValue = Integer.valueOf(auth);
        } catch (Exception parseException) {
            ((PhoneLogin) this.activity).showProgressDialog("手機登入", "錯誤:手機登入出現錯誤");
            return;
        }
        activity = this.activity;
        try {
            // Reposting on auth 1 resets the counter to 120 and replaces the handler and listener
            // references, so a repeat reply starts the countdown again from the top.
            if (authValue == 1) {
                ((PhoneLogin) activity).attemptCount = 120;
                ((PhoneLogin) activity).handler = new Handler();
                listener = new CountdownTicker(this);
                ((PhoneLogin) activity).listener = listener;
                ((PhoneLogin) activity).handler.post(listener);
                ((PhoneLogin) activity).showProgressDialog("手機登入", desc);
            } else {
                ((PhoneLogin) activity).showProgressDialog("手機登入", desc);
            }
        } catch (Exception loginException) {
        }
    }
}
