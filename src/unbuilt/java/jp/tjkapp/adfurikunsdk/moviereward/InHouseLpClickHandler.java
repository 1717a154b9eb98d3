/*
 * Opens the in-house native ad's landing page on click, and reports the click to the worker only
 * if openExternalBrowser returns true.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;

public final class InHouseLpClickHandler implements View.OnClickListener {
    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        NativeAdWorker_9998 worker = AdfurikunInHouseNativeAd.nativeAdWorker;
        if (worker != null) {
            String lpUrl = worker.getLpUrl();
            if (lpUrl != null && Util.Companion.openExternalBrowser(lpUrl)) {
                // The static field is read again, so the worker current after the browser call
                // gets the click.
                NativeAdWorker_9998 currentWorker = AdfurikunInHouseNativeAd.nativeAdWorker;
                if (currentWorker != null) {
                    currentWorker.onClick();
                }
            }
        }
    }
}
