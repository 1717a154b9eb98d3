/*
 * Returning false makes the WebView load every requested URL itself instead of handing it
 * elsewhere.
 */
package app.dispatch2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NoRedirectWebClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        return false;
    }
}
