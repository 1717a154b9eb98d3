/*
 * Handles the text reply of an account bind request on the AccountBind screen held in object. It
 * parses the JSON body and, on success, saves the bound account values to the "Preference" shared
 * preferences. Every path ends by showing one dialog. The outcome depends only on body: the error
 * argument is not read, and kind is stored but not used here.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.AccountBind;

import org.json.JSONObject;

/**
 * The reply callback of an account bind; object is cast to the AccountBind screen it reports to.
 */
public final class TaggedCallback implements FutureCallback<String> {
    public final int kind;
    public final Object object;
    public TaggedCallback(Object object, int i) {
        kind = i;
         this.object = object;
     }

    @Override
    public void onCompleted(@Nullable Exception error, String body) {
        // The cast runs before the try, so an object that is not an AccountBind throws
        // ClassCastException out of onCompleted instead of reaching the error dialog.
        AccountBind accountBind = (AccountBind)object;


        int num = AccountBind.DEFAULT_FLAG;

        try {
            JSONObject object = new JSONObject(body);

            String auth = object.getString("auth");
            String message = object.getString("desc");

            // auth is parsed from a string, so a non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which lands in the catch.
            if (Integer.valueOf(auth) == 1) {
                object = object.getJSONObject("desc");
                // Both reads throw if their key is missing, so such a reply shows the error dialog
                // and nothing is written to preferences.
                object.getString("AccWSGFlag");
                object.getString("SGAccID");

                // Store the bound account in the "Preference" shared preferences file
                SharedPreferences editor = accountBind.getSharedPreferences("Preference", Context.MODE_PRIVATE);
                editor.edit().putString("SGAccID", object.getString("SGAccID")).apply();
                editor.edit().putString("AccWSGFlag", object.getString("AccWSGFlag")).apply();
                // optString yields "" both for an absent key and for an empty value, so either
                // case stores "0"; any other value is stored as given.
                if("".equals(object.optString("PartnerName"))){
                    editor.edit().putString("PartnerName", "0").apply();
                }else{
                    editor.edit().putString("PartnerName", object.getString("PartnerName")).apply();
                }
                accountBind.showDialog(accountBind.getStringByName( "account_bind"), accountBind.getStringByName("fb_bind_ok"));
            } else {
                accountBind.showDialog(accountBind.getStringByName( "account_bind"), message);
            }
        } catch (Exception ex) {
            // errmsg is not shown; bad JSON, a missing key and a non-numeric auth all show the
            // same account_bind_error text.
            String errmsg = ex.getLocalizedMessage();
            accountBind.showDialog(accountBind.getStringByName( "account_bind"), accountBind.getStringByName( "account_bind_error"));
        }
        }
}
