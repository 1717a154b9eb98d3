/*
 * A WebViewClient for web views that hooks page-finished events. It passes each one to the default
 * WebViewClient handling, so normal loading continues.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PayWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String url) {
        url.contains("http://pay.example/pay/google/askpay");
        super.onPageFinished(webView, url);
    }
}
