/*
 * Fires tracking URLs as fire-and-forget HTTP requests on a dedicated background HandlerThread,
 * one per tracker, named after the given UUID. Callers pass collections of URL strings, optionally
 * after macro expansion with extra key-values, and each valid URL is queued in order on that
 * thread; dispose stops the thread.
 */
package net.belvevo.sdk.rewardedad.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;
import java.util.UUID;

import net.belvevo.exception.HttpStatusException;
import net.belvevo.internal.network.HttpClient;
import net.belvevo.sdk.rewardedad.internal.logger.ConsoleLogger;
import net.belvevo.sdk.rewardedad.internal.vast.GenericMacroExpander;
import net.belvevo.sdk.rewardedad.internal.vast.MacroKeyValue;

public class AdEventTracker {
    private static final String TAG = "AdEventTracker";

    @NonNull
    private final Context context;
    @NonNull
    private final Handler uiHandler;
    private final Handler ioHandler;
    private final HandlerThread ioThread;
    private final String ioThreadTag;
    @NonNull
    private final ConsoleLogger logger;

    public AdEventTracker(@NonNull Context context, @NonNull UUID uniqueId, @NonNull Looper uiThread, @NonNull ConsoleLogger logger) {
        this.context = context;
        this.logger = logger;

        // Including the UUID gives each tracker's I/O thread a distinct name in logs and thread
        // dumps.
        this.ioThreadTag = String.format(Locale.ROOT, "BelvevoRewardedAd_FrameLoader_%s", uniqueId.toString());
        this.ioThread = new HandlerThread(ioThreadTag);
        this.ioThread.start();
        // getLooper blocks until the started thread has created its looper, which is why start
        // must come first.
        this.ioHandler = new Handler(this.ioThread.getLooper());
        this.uiHandler = new Handler(uiThread);
    }

    private boolean isFinalized() {
        return !ioThread.isAlive();
    }

    private void sendTrackingEvent(@Nullable String toBeSentHref) {
        if (toBeSentHref == null)
            return;

        final URL toBeSentUrl;

        // Strings that do not parse as URLs are logged and dropped here, on the caller's thread,
        // before anything is queued.
        try {
            toBeSentUrl = new URL(toBeSentHref);
        } catch (MalformedURLException e) {
            logger.prod().d(TAG, String.format(Locale.ROOT, "Event url invalid: `%s`.", toBeSentHref));
            return;
        }

        logger.devel().d(TAG, String.format(Locale.ROOT, "Event scheduling: `%s`.", toBeSentUrl));

        // Requests run one at a time, in posting order, on the single I/O thread; a failure is
        // only logged, with no retry, and does not stop later events.
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any 2xx status counts as sent.
                    HttpClient.touch(toBeSentUrl, HttpClient.ThroughType.ALL_2XX);
                    logger.devel().d(TAG, String.format(Locale.ROOT, "Event sent: `%s`.", toBeSentUrl));
                } catch (IOException | HttpStatusException e) {
                    logger.prod().d(TAG, String.format(Locale.ROOT,
                            "Failed to send event: `%s`", toBeSentUrl));
                }
            }
        });
    }

    public void dispose() {
        // quit drops messages that are still queued, so events scheduled but not yet sent are
        // lost, and later posts to the handler are not run.
        boolean quited = ioThread.quit();
        logger.devel().d(TAG, String.format(Locale.ROOT, "ioThread#quit: %b", quited));
    }

    public void sendTrackingEvents(@Nullable Collection<String> toBeSentHrefs) {
        if (toBeSentHrefs == null) {
            return;
        }
        for (String toBeSentHref : toBeSentHrefs) {
            sendTrackingEvent(toBeSentHref);
        }
    }

    public void sendTrackingEvents(@Nullable Collection<String> toBeSentHrefs, @NonNull MacroKeyValue additional) {
        if (toBeSentHrefs == null) {
            return;
        }
        for (String toBeSentHref : toBeSentHrefs) {
            // Each href is expanded with the additional values first, so validation and sending
            // both see the expanded URL.
            sendTrackingEvent(GenericMacroExpander.expand(toBeSentHref, additional));
        }
    }
}
