/*
 * Lets the WebView load every URL itself, because shouldOverrideUrlLoading always returns false.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PassThroughWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
