/*
 * Run on the main thread, this clears keep-screen-on, shows a screenshot of the current frame and
 * then reveals the loading view.
 */
package com.elvovia.ad.internal.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * mainHandlerに渡して使う{@link Runnable}。<br>
 * 画面の常時点灯を解除し、スクリーンショットとローディング表示を表示する。
 */
public final class ScreenOffCaptureShowRunnable implements Runnable {
    @NonNull
    public final VideoScreenView host;

    public ScreenOffCaptureShowRunnable(@NonNull final VideoScreenView host) {
        this.host = host;
    }

    /**
     * このメソッドをメインスレッドで実行する。
     */
    @Override
    public void run() {
        host.container.setKeepScreenOn(false);
        // スクリーンショットを取得して、表示する
        VideoScreenView.captureScreenshot(host);
        // The loading view is shown after the capture, so it appears even when capture fails and
        // the error goes to the host.
        host.loadingView.setVisibility(View.VISIBLE);
    }
}
