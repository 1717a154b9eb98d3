/*
 * Runs one of two jobs, chosen by kind: kind 0 calls Startup.initialize, and every other value
 * trims the ad event tracker's cache. The trim reads the configured maximum from FileUtil and
 * stores it in GlossomAdsEventTracker.y. It then deletes each of three queue files in the app
 * cache directory that is larger than that limit.
 */
package app.session;

import android.content.Context;

import java.io.File;

import startup.Startup;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil;
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsEventTracker;

public final class CacheCleanupTask implements Runnable {
    public final int kind;

    public CacheCleanupTask(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        if (kind == 0) {
            Startup.initialize();
        } else {
            GlossomAdsEventTracker glossomAdsEventTracker = GlossomAdsEventTracker.INSTANCE;
            try {
                FileUtil.Companion companion = FileUtil.Companion;
                // The limit is stored before the context check, so it is updated even when no app
                // context is available yet.
                GlossomAdsEventTracker.y = companion.getEventMaxFileSize();
                Context appContext$sdk_release = AdfurikunSdk.INSTANCE.getAppContext$sdk_release();
                if (appContext$sdk_release != null) {
                    // Delete event queue files that grew past the configured maximum size
                    double eventMaxFileSize = GlossomAdsEventTracker.y * 1024.0d;
                    File file = new File(appContext$sdk_release.getApplicationContext().getCacheDir().getAbsolutePath(), "event.q");
                    if (file.exists() && file.length() / 1024.0d > eventMaxFileSize) {
                        // The result of delete is ignored, and any Exception in the trim is
                        // swallowed, so the task does not throw one.
                        file.delete();
                    }
                    File file2 = new File(appContext$sdk_release.getApplicationContext().getCacheDir().getAbsolutePath(), "retry_event.q");
                    if (file2.exists() && file2.length() / 1024.0d > eventMaxFileSize) {
                        file2.delete();
                    }
                    File file3 = new File(appContext$sdk_release.getApplicationContext().getCacheDir().getAbsolutePath(), "discarded_event.q");
                    if (file3.exists() && file3.length() / 1024.0d > eventMaxFileSize) {
                        file3.delete();
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
