/*
 * Performs the same two steps as ScreenOffCaptureRunnable: it clears keep-screen-on on the host
 * container, then shows a screenshot of the current frame or reports a capture error to the host.
 */
package com.elvovia.ad.internal.view;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * 画面の常時点灯を解除し、スクリーンショットを表示する。
 */
public final class ScreenOffRetryRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;

    public ScreenOffRetryRunnable(@NonNull final VideoScreenView host) {
        this.host = host;
    }

    /**
     * このメソッドをメインスレッドで実行する。
     */
    @Override
    public void run() {
        // try to disable keeping screen on
        host.container.setKeepScreenOn(false);
        // スクリーンショットを取得して、表示する
        VideoScreenView.captureScreenshot(host);
    }
}
