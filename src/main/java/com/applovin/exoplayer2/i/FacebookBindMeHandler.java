/*
 * Completes the Facebook side of an account bind once the Graph request for the signed-in user
 * returns. It either shows the request's error codes in a dialog, or saves the Facebook id and
 * email and posts a signed bind request. The object in c must be a FacebookLoginCallback, whose
 * AccountBind activity supplies the strings, the stored credentials and the dialog. The server's
 * reply goes to a TaggedCallback built with that activity and 11.
 */
package com.applovin.exoplayer2.i;

import android.content.SharedPreferences;

import app.billing.FacebookLoginCallback;
import app.player.TaggedCallback;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.velmerex.softstarsdk.AccountBind;

import java.net.URLEncoder;

import org.json.JSONObject;

// Forwards the callback to the object held in c.
public final class FacebookBindMeHandler implements GraphRequest.GraphJSONObjectCallback {
    public final Object c;

    public FacebookBindMeHandler(Object obj) {
        this.c = obj;
    }

    @Override
    public final void onCompleted(JSONObject userJson, GraphResponse graphResponse) {
        FacebookLoginCallback facebookLoginCallback = (FacebookLoginCallback) this.c;
        FacebookRequestError facebookRequestError = graphResponse.getError();
        AccountBind accountBind = facebookLoginCallback.accountBind;
        // On an error nothing is stored or sent, and the message reads as the error string
        // followed by CC:code,SC:subcode,Message:text.
        if (facebookRequestError != null) {
            String errorMessage = facebookRequestError.getErrorMessage();
            String str = accountBind.getStringByName("error");
            StringBuilder builder = new StringBuilder().append(str).append("CC:");
            builder.append(facebookRequestError.getErrorCode());
            builder.append(",SC:");
            builder.append(facebookRequestError.getSubErrorCode());
            builder.append(",Message:");
            builder.append(errorMessage);
            String message = builder.toString();
            String title = accountBind.getStringByName("fb_bind");
            accountBind.showDialog(title, message);
            return;
        }
        // optString yields an empty string for a missing field, so a user without an email is
        // still saved and posted, with empty values.
        String fbEmail = userJson.optString("email");
        String fbIdTmp = userJson.optString("id");
        SharedPreferences sharedPreferences = accountBind.getSharedPreferences("Preference", 0);
        sharedPreferences.edit().putString("FBID", fbIdTmp).apply();
        sharedPreferences.edit().putString("FBEmail", fbEmail).apply();
        String uid = accountBind.getUid();
        String accId = accountBind.getAccId();
        String token = accountBind.getToken();
        String language = accountBind.preferences.getString("language", "zh-TW");
        // The timestamp is in whole seconds, and the same value is both signed and sent as
        // timecall.
        long time = System.currentTimeMillis() / 1000;
        String encode = URLEncoder.encode(accId);
        // The signature covers the URL-encoded AccID, and that same encoded form is what is sent
        // as AccID.
        String sign = AccountBind.md5(encode + uid + "YOUR_SIGN_SECRET" + String.valueOf(time) + token);
        accountBind.bindUrl = accountBind.debugMode ? "https://api-test.example/auth_sdk/accBind/"
                : "https://api.example/auth_sdk/accBind/";
        Builders.Any.B requestBuilder = Ion.with(accountBind).load(accountBind.bindUrl);
        requestBuilder.setBodyParameter("AccID", encode);
        requestBuilder.setBodyParameter("Uid", uid);
        requestBuilder.setBodyParameter("Token", token);
        ResponseFuture<String> apiCall = requestBuilder.setBodyParameter("timecall", String.valueOf(time)).setBodyParameter("GameID", accountBind.gameId).setBodyParameter("BindUid", fbIdTmp).setBodyParameter("PartID", "FaceBook").setBodyParameter("sign", sign).setBodyParameter("locale", language).asString();
        apiCall.setCallback(new TaggedCallback(accountBind, 11));
    }
}
