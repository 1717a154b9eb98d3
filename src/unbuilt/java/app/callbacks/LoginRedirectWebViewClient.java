/*
 * Watches page loads in the login WebView. When a URL's authority equals the fixed name in
 * lowercase, it stops loading and starts login type 13 using the last path segment of the
 * "openid.identity" query parameter.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.softstarsdk.sdk_login;

public final class LoginRedirectWebViewClient extends WebViewClient {
   public final sdk_login loginActivity;

   public LoginRedirectWebViewClient(sdk_login loginActivity) {
       this.loginActivity = loginActivity;
   }

   @Override // android.webkit.WebViewClient
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
       // Every started URL is shown as the title, including ones that are not the redirect.
       this.loginActivity.setTitle(url);
       Uri uri = Uri.parse(url);

       sdk_login activity = this.loginActivity;
       // The login redirect lands on this authority; stop there and log in with the returned identity
       if ("ExampleStudio".toLowerCase().equals(uri.getAuthority())) {
           activity.webView.stopLoading();
           // Without this parameter loading is stopped but no login starts. An identity ending in
           // "/id/12345" passes "12345".
           String identity = uri.getQueryParameter("openid.identity");
           if (identity != null) {
               activity.startLogin(Uri.parse(identity).getLastPathSegment(), 13, "", "");
           }
       }
    }
}
