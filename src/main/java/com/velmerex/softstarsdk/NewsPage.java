/*
 * Opens either a news page or a fans page for one game. onCreate reads the GAME_ID and fansflag
 * extras, builds an endpoint URL on the staging or live host according to test mode, and sends a
 * string request whose callback is a handler object given this activity; the handler loads the URL
 * the server answers into the web view.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.callbacks3.ServerResponseHandler;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

public class NewsPage extends Activity {
    public static final int defaultValue = 0;
    public final boolean testMode = AnalyticsApplication.isTestMode();
    public String gameId;
    public WebView webView;
    public String pageContent;
    public String pageTitle;
    public String url;

    @Override
    public final void onBackPressed() {
        // Back always returns result -1 to the caller before closing.
        setResult(-1);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean p = false;
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(getResources().getIdentifier("newspage", "layout", getPackageName()));
        webView = findViewById(getResources().getIdentifier("webViewpage", "id", getPackageName()));
        Bundle extras = getIntent().getExtras();
        gameId = extras.getString("GAME_ID");
        // The fans endpoint is used only when the extra equals the literal "fansflag"; a missing
        // extra gives null, equals returns false, and the news endpoint is used.
        if ("fansflag".equals(extras.getString("fansflag"))) {
            p = true;
        }
        if (p) {
            String gameId = this.gameId;
            if (testMode) {
                url = "https://staging.example/auth_sdk/FansUrl/";
            } else {
                url = "https://live.example/auth_sdk/FansUrl/";
            }
            // The game ID becomes the last path segment, e.g. ".../FansUrl/" plus "123" gives
            // ".../FansUrl/123"; a null ID would append "null".
            Builders.Any.B request = Ion.with(getApplicationContext()).load(url + gameId);
            ResponseFuture<String> c = request.asString();
            ServerResponseHandler fansResponseHandler = new ServerResponseHandler(this, 5);
            c.setCallback(fansResponseHandler);
            // Returning here stops the news request from also being sent.
            return;
        }
        String gameId2 = this.gameId;
        if (testMode) {
            url = "https://staging.example/auth_sdk/SDK_NewsUrl/";
        } else {
            url = "https://live.example/auth_sdk/SDK_NewsUrl/";
        }
        Builders.Any.B request2 = Ion.with(getApplicationContext()).load(url + gameId2);
        ResponseFuture<String> c2 = request2.asString();
        ServerResponseHandler serverResponseHandler = new ServerResponseHandler(this, 5);
        c2.setCallback(serverResponseHandler);
    }
}
