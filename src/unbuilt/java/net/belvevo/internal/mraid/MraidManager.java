package net.belvevo.internal.mraid;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.belvevo.internal.util.SystemInfoUtil;
import net.belvevo.util.BelvevoLog;

public class MraidManager {
    private final static BelvevoLog BELVEVO_LOG = new BelvevoLog(MraidManager.class);

    public interface Callback {
        void onCompleteCommand(String command);
    }

    private Callback mCallback;

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void bridgeCallback(WebView webView, String command, Boolean success, String errormsg) {
        // The if guard turns the call into a no-op when the page has no mraidbridge object;
        // success is written as a bare true or false literal.
        StringBuilder onCallbackString
                = new StringBuilder("javascript:if(window.mraidbridge){")
                .append("window.mraidbridge.nativeCallback(")
                .append("'").append(escapeJs(command)).append("', ")
                .append(success.toString()).append(", ")
                .append("'").append(escapeJs(errormsg)).append("'")
                .append(");}");

        webView.loadUrl(onCallbackString.toString());
    }

    private void mraidOpen(WebView webView, String redirectUrl) {
        if (redirectUrl == null) {
            bridgeCallback(webView, "open", false, "Invalid Parameter. url is necessary for MRAID Open.");
            BELVEVO_LOG.d("Invalid Parameter. url is necessary for MRAID Open.");
            return;
        }

        try {
            String decodedUrl = URLDecoder.decode(redirectUrl, "UTF-8");
            // URLDecoder already turned each + into a space, so a + left here came from %2B; it is
            // rewritten as %20.
            decodedUrl = decodedUrl.replace("+", "%20");
            Uri uri = Uri.parse(decodedUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The page callback and onCompleteCommand both run before startActivity, so they learn
            // of the open before the target activity is launched.
            if (SystemInfoUtil.isIntentAvailable(webView.getContext(), intent)) {

                bridgeCallback(webView, "open", true, null);
                if (mCallback != null) {
                    mCallback.onCompleteCommand("open");
                }
                BELVEVO_LOG.d("MRAID Open. url:" + decodedUrl);
                webView.getContext().startActivity(intent);
            } else {
                bridgeCallback(webView, "open", false, "This intent is not available. URL=" + redirectUrl);
                BELVEVO_LOG.d("This intent is not available. URL=" + redirectUrl);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            bridgeCallback(webView, "open", false, e.getMessage() + " URL=" + redirectUrl);
            BELVEVO_LOG.d(e.getMessage() + " URL=" + redirectUrl);
        }
    }

    public void executeMraidCommand(WebView adWebView, @NonNull String href) {
        Uri mraidHref = Uri.parse(href);
        String command = mraidHref.getHost();

        switch (command) {
            case "open":
                mraidOpen(adWebView, mraidHref.getQueryParameter("openUrl"));
                break;
            default:
                bridgeCallback(adWebView, command, false, "Unsupported MRAID Command Called. Commmand:" + command);
                BELVEVO_LOG.d("Unsupported MRAID Command Called. Commmand:" + command);
        }
    }

    public boolean isMraidCommand(String url) {
        if (url.startsWith("mraid://open")) {
            return true;
        }
        return false;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
