package sdkui;

import android.view.View;
import android.webkit.WebView;

import app.dispatch2.LoginRedirectWebViewClient;

import com.velmerex.softstarsdk.sdk_login;

/**
 * Steam login of sdk_login: Steam's OpenID sign-in page in a web view; the page sends the browser back
 * to the return_to address, where LoginRedirectWebViewClient takes the Steam id (type 13 login).
 */
public final class SteamLoginClickListener implements View.OnClickListener {
    public final sdk_login activity;

    public SteamLoginClickListener(sdk_login activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebView webView = new WebView(activity);
        activity.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        activity.setContentView(activity.webView);
        // Steam OpenID sign-in page
        activity.webView.loadUrl("https://steamcommunity.com/openid/login?openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&openid.identity=http://specs.openid.net/auth/2.0/identifier_select&openid.mode=checkid_setup&openid.ns=http://specs.openid.net/auth/2.0&openid.realm=https://redirecthost.example&openid.return_to=https://redirecthost.example/signin/");
        activity.webView.setWebViewClient(new LoginRedirectWebViewClient(activity));
    }
}
