/*
 * Lets the back key step back through a WebView's history, and handles the key only while there is
 * a page to return to.
 */
package com.elvovia.ad.internal.view;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * 戻るキーでwebViewの履歴を戻す。<br>
 * 戻れない場合はイベントを消費しない。
 */
public final class BackKeyListener implements View.OnKeyListener {

    @NonNull
    public final WebView webView;

    public BackKeyListener(@NonNull final WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and up events are consumed, so neither reaches the window, but goBack runs
        // only on up, so one press moves back exactly one page.
        if (this.webView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.webView.goBack();
            }
            return true;
        }
        return false;
    }
}
