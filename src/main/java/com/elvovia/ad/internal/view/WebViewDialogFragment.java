/*
 * Shows a JavaScript-enabled WebView full screen in a translucent dialog, loading the URL stored
 * under URL_KEY in the fragment arguments. Back presses go through BackKeyListener to walk the
 * page history.
 */
package com.elvovia.ad.internal.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * 引数で渡されたURLを全画面のWebViewで表示するDialogFragment<br>
 */
public final class WebViewDialogFragment extends DialogFragment {

    public static final String URL_KEY = WebViewDialogFragment.class.getName() + "bundle.key.url";

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final WebView webView = new WebView(getActivity());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOnKeyListener(new BackKeyListener(webView));

        Bundle args = getArguments();
        // Without arguments nothing is loaded, and the dialog shows an empty WebView.
        if (args != null) {
            webView.loadUrl(args.getString(URL_KEY));
        }
        Dialog dialog = new Dialog(
                getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        return dialog;
    }
}
