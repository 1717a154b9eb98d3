/*
 * Serves as the payment WebView client and passes every finished page load on to the default
 * WebViewClient handling.
 */
package app.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PayWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(final WebView webView, final String URL) {

        URL.contains("http://pay.gameapi.example/pay/google/askpay");
        super.onPageFinished(webView, URL);
    }
}
