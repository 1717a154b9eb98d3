/*
 * Handles the server reply to an account-bind request made from an AccountBind activity. A JSON
 * reply with auth "1" carries a nested JSON string in desc; its account id and flags are stored in
 * the Preference file before a success dialog opens. Any other auth shows desc itself as the alert
 * message, and malformed JSON shows a generic bind error.
 */
package app.callbacks;

import android.content.SharedPreferences;

import net.ResponseCallback;

import com.velmerex.softstarsdk.AccountBind;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBindCallback implements ResponseCallback {
    public final AccountBind bind;

    public AccountBindCallback(AccountBind bind) {
        this.bind = bind;
    }

    @Override
    public void onResponse(Exception exception, Object response) {
        String result =  (String) response;
        AccountBind activity = bind;
        try {
            String value;
            JSONObject jsonObject = new JSONObject(result);
            String auth = jsonObject.getString("auth");
            String desc = jsonObject.getString("desc");

            // auth is compared as text, so only the exact string "1" counts as success.
            if (auth.equals("1")) {
                // On success desc is itself a JSON document and is parsed a second time; the desc
                // variable is then reused for the flag and later for the dialog message.
                JSONObject descJson = new JSONObject(desc);
                value = descJson.getString("SGAccID");
                desc = descJson.getString("AccWSGFlag");
                SharedPreferences sharedPreferences = activity.getSharedPreferences("Preference", 0);
                sharedPreferences.edit().putString("SGAccID", value).apply();
                sharedPreferences.edit().putString("AccWSGFlag", desc).apply();
                // optString yields an empty string when PartnerName is absent, so both a missing
                // and an empty name are stored as "0".
                if ("".equals(descJson.optString("PartnerName")))
                    sharedPreferences.edit().putString("PartnerName", "0").apply();
                else
                    sharedPreferences.edit().putString("PartnerName", descJson.getString("PartnerName")).apply();
                value = activity.getStringByName("account_bind");
                desc = activity.getStringByName("steam_bind_ok");
                MessageDialog dialog = new MessageDialog(activity, value, desc);
                // The dialog's callback is a DialogActionHandler built with code 0, this callback
                // and the dialog itself.
                dialog.callback = new DialogActionHandler(0, this, dialog);
                dialog.show();
            } else {
                activity.showAlert(activity.getStringByName("account_bind"), desc);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Any JSON failure, in the outer or nested document, ends here; values already applied
            // to preferences stay written.
            activity.showAlert(activity.getStringByName("account_bind"), activity.getStringByName("account_bind_error"));
        }
    }
}
