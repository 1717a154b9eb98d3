/*
 * Watches each page the login WebView starts to load. When the address reaches the sign-in
 * redirect authority, it takes an account id from that address and passes it to the login
 * activity's requestAuth with login type 13.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.softstarsdk.sdk_login;

public final class LoginRedirectWebViewClient extends WebViewClient {
    public final sdk_login loginActivity;

    public LoginRedirectWebViewClient(sdk_login activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
        sdk_login activity = this.loginActivity;
        activity.setTitle(url);
        Uri inputuri = Uri.parse(url);
        // The login page redirects to this authority once the sign-in is done.
        if ("RedirectHost.example".toLowerCase().equals(inputuri.getAuthority())) {
            // Loading is stopped before the id is read, so the redirect target itself is never
            // loaded into the view.
            activity.webView.stopLoading();
            String identity = inputuri.getQueryParameter("openid.identity");
            if (identity == null) {
                return;
            }
            // openid.identity is itself a URI, and its last path segment is taken as the id: an
            // identity ending in /id/42 gives 42. If the parameter is absent, nothing is
            // requested.
            String gId = Uri.parse(identity).getLastPathSegment();
            activity.requestAuth(gId, 13, "", "");
        }

    }
}
