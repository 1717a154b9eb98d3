/*
 * Puts the view into a stopped state on the main thread: it lets the screen sleep, hides the
 * loading view and freezes the last frame with captureScreenshot. If capture fails,
 * captureScreenshot reports to the host instead.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * 画面の常時点灯を解除し、ローディング表示を消してスクリーンショットを表示する。
 */
public final class StopPlaybackRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;

    public StopPlaybackRunnable(@NonNull final VideoScreenView host) {
        this.host = host;
    }

    /**
     * このメソッドをメインスレッドで実行する。
     */
    @Override
    public void run() {
        host.container.setKeepScreenOn(false);
        host.loadingView.setVisibility(View.GONE);

        VideoScreenView.captureScreenshot(host);
    }
}
