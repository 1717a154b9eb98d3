/*
 * When run, adds one view to a VideoScreenView's overlay container, so callers can post that
 * change to the main thread.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * 指定されたContainerに、指定されたViewをaddViewする。
 */
public final class AddViewRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;
    @NonNull
    public final View view;

    public AddViewRunnable(@NonNull final VideoScreenView host, @NonNull final View view) {
        this.host = host;
        this.view = view;
    }

    /**
     * このメソッドをメインスレッドで実行する。
     */
    @Override
    public void run() {
        // The one-argument addView lets a LayoutParamsFrameLayout overlay apply its preset params.
        // A view that already has a parent makes this call throw.
        host.overlayContainer.addView(this.view);
    }
}
