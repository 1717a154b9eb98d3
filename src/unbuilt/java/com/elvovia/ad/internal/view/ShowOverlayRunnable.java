/*
 * Makes the host's loading view visible when run, and leaves the screen and screenshot state
 * unchanged.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * ローディング表示を表示する。
 */
public final class ShowOverlayRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;

    public ShowOverlayRunnable(@NonNull final VideoScreenView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadingView.setVisibility(View.VISIBLE);
    }
}
