/*
 * WebViewClient whose page-finished handler ends by passing the event on to the default
 * WebViewClient handling.
 */
package app.dispatch2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PayWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(
            WebView webView,
            String url) {
        url.contains("http://mpay.gamestudio.example/pay/google/askpay");
        super.onPageFinished(webView, url);
    }
}
