/*
 * Handles a graph response for a token lookup. On an error it reports to the result callback's
 * onFailure. Otherwise it caches the response JSON under the access token and then passes the JSON
 * to onSuccess.
 */
package app.facebook.glue;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class TokenCacheCallback implements GraphRequest.b_2 {
    public final CloseButtonListener.ResultCallback callback;
    public final String accessToken;

    public TokenCacheCallback(CloseButtonListener.ResultCallback callback, String accessToken) {
        this.callback = callback;
        this.accessToken = accessToken;
    }

    @Override
    public final void a(e2.q_2 graphResponse) {
        CloseButtonListener.ResultCallback callback = this.callback;
        a6.h_2.e(callback, "$callback");
        String accessToken = this.accessToken;
        a6.h_2.e(accessToken, "$accessToken");
        FacebookRequestError facebookRequestError = graphResponse.c;
        // On an error the cache is left untouched and facebookRequestError.k goes to onFailure.
        if (facebookRequestError != null) {
            callback.onFailure(facebookRequestError.k);
            return;
        }
        ConcurrentHashMap<String, JSONObject> concurrentHashMap = TokenCache.cache;
        JSONObject jSONObject = graphResponse.d;
        // A response with no error and no JSON body throws, and neither callback method is called.
        if (jSONObject == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        // The JSON is cached before onSuccess runs, so code triggered by the callback already
        // finds the token in the cache. Caching the same token again replaces its earlier entry.
        TokenCache.cache.put(accessToken, jSONObject);
        callback.onSuccess(jSONObject);
    }
}
