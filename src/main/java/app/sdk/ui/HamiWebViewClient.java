/*
 * Closes the hosting HamiWebview once a page finishes loading at one fixed result address, matched
 * exactly as a string, and ignores every other finished page.
 */
package app.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.softstarsdk.HamiWebview;

public final class HamiWebViewClient extends WebViewClient {
    public final HamiWebview webView;

    public HamiWebViewClient(HamiWebview webViewClient) {
        super();
        this.webView = webViewClient;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
      if (url.equals("https://hamigame.e7play.com/result.html")) {
         this.webView.finish();
      }

   }
}
