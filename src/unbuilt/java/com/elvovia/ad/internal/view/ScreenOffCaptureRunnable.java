/*
 * Run on the main thread, this lets the screen turn off again by clearing keep-screen-on on the
 * host container. It then freezes the current video frame through captureScreenshot.
 */
package com.elvovia.ad.internal.view;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * 画面の常時点灯を解除し、スクリーンショットを表示する。
 */
public final class ScreenOffCaptureRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;

    public ScreenOffCaptureRunnable(@NonNull final VideoScreenView host) {
        this.host = host;
    }

    /**
     * このメソッドをメインスレッドで実行する。
     */
    @Override
    public void run() {
        host.container.setKeepScreenOn(false);
        VideoScreenView.captureScreenshot(host);
    }
}
