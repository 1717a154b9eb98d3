/*
 * Handles the string reply of an asynchronous account-bind request for an AccountBind screen.
 * onCompleted parses the reply as JSON holding "auth" and "desc". When auth is "1", desc is parsed
 * again as JSON, its account fields are saved to the "Preference" shared preferences, and a
 * confirmation dialog is shown. Any other auth value shows desc as the dialog text, and a null
 * reply or malformed JSON shows a generic bind error. Every path casts bindActivity to
 * AccountBind, so it must hold one when the callback runs.
 */
package app.dispatch2;

import android.content.SharedPreferences;

import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.AccountBind;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public  class AccountBindCallback implements FutureCallback<String> {
    public  Object bindActivity;

    /**
     * Mode 2 leaves bindActivity null and any other mode stores an empty Hashtable; onCompleted
     * needs the AccountBind constructor instead.
     */
    public AccountBindCallback(int mode)
    {
        if (mode != 2) {
            bindActivity = new Hashtable<String, Object>();
        } else {
            bindActivity = null;
        }
    }
    public AccountBindCallback(AccountBind activity) {
        bindActivity = activity;
    }
    @Override
    public final void onCompleted(Exception exception, String result) {
        String mData = result;

        try {
            // The exception argument is not read. A failed request shows up only as a null result,
            // which is routed into the JSONException handler so it gets the same error dialog as a
            // malformed reply.
            if (mData == null) {
                throw new JSONException("No result");
            }
            JSONObject jsonObject = new JSONObject(mData);
            String auth = jsonObject.getString("auth");
            String desc = jsonObject.getString("desc");

            if (auth.equals("1")) {
                JSONObject accountResult = new JSONObject(desc);
                SharedPreferences settings = ((AccountBind) bindActivity).getSharedPreferences("Preference", 0);
                // Each key gets its own edit and apply, so the three values are written as
                // separate asynchronous commits.
                settings.edit().putString("SGAccID", accountResult.getString("SGAccID")).apply();
                settings.edit().putString("AccWSGFlag", accountResult.getString("AccWSGFlag")).apply();

                // optString returns an empty string both for a missing key and for an empty value,
                // so either case stores "0" rather than throwing from getString.
                if ("".equals(accountResult.optString("PartnerName"))) {
                    settings.edit().putString("PartnerName", "0").apply();
                } else {
                    settings.edit().putString("PartnerName", accountResult.getString("PartnerName")).apply();
                }
                String title = ((AccountBind) bindActivity).getStringByName("account_bind");
                String message = ((AccountBind) bindActivity).getStringByName("steam_bind_ok");
                ConfirmDialog dialog = new ConfirmDialog(((AccountBind) bindActivity), title, message);
                dialog.listener = new ActionCallback(0, this, dialog);
                dialog.show();
            } else {
                String title = ((AccountBind) bindActivity).getStringByName("account_bind");
                ((AccountBind) bindActivity).showDialog(title, desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String title = ((AccountBind) bindActivity).getStringByName("account_bind");
            String message = ((AccountBind) bindActivity).getStringByName("account_bind_error");
            ((AccountBind) bindActivity).showDialog(title, message);
        }
    }
}
