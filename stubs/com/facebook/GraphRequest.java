/*
 * Stand-in for the Facebook SDK's GraphRequest, for the "me" request only: it answers with the fields asked
 * for (parameter "fields") of the account the stand-in login signed in (see login.LoginManager), or with an
 * error for any other token. The answer comes on the main thread, as the SDK's does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] account = LoginManager.signedInAccount();
            if (account == null || accessToken == null || !account[0].equals(accessToken.getUserId())) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError(190, "Invalid OAuth access token.")));
                return;
            }
            JSONObject me = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    int at = java.util.Arrays.asList("id", "name", "email").indexOf(field.trim());
                    if (at >= 0 && at < account.length) {
                        me.put(field.trim(), account[at]);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(me, new GraphResponse(null));
        });
    }
}
