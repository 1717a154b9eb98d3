/*
 * Dispatches on kind to four jobs. Kind 0 runs Startup.initialize; kind 1 restores the persisted
 * app-events session into SessionStore; kind 2 notifies every registered ListenerRegistry state
 * listener and clears the flushing flag. Any other value performs one pass that, under the
 * handler's lock, moves queued entries from NativeLoadingConcurrentHandler.d into c and passes
 * each to a. Afterwards the pass either reposts runnable b on handler a after delay e, or cancels
 * b once both lists are empty.
 */
package app.session;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import kotlin.reflect.internal.h_2;

import app.applink.model.AppLinkInfo;
import app.applink.model.SessionInfo;
import app.applink.model.SessionStore;
import app.facebook.glue.ListenerRegistry;

import sdk.AppContextHolder;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions;
import jp.tjkapp.adfurikunsdk.moviereward.NativeLoadingConcurrentHandler;

import startup.Startup;

public final class MultiTask implements Runnable {
    public final int kind;

    public MultiTask(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        if (kind == 0) {
            Startup.initialize();
            return;
        }
        // A single counter is shared by both batch-start loops in the last branch.
        int index = 0;
        if (kind == 1) {
            // Restore the persisted session, if one was stored
            if (SessionStore.currentSession == null) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
                long sessionStartTime = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L);
                long sessionEndTime = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L);
                String sessionIdString = defaultSharedPreferences.getString("com.facebook.appevents.SessionInfo.sessionId", null);
                SessionInfo sessionInfo = null;
                // All three stored values must be present: a zero start or end time, or a missing
                // id, leaves sessionInfo null, and that null is still written back below.
                if (sessionStartTime != 0 && sessionEndTime != 0 && sessionIdString != null) {
                    sessionInfo = new SessionInfo(sessionStartTime, sessionEndTime);
                    sessionInfo.interruptionCount = defaultSharedPreferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);
                    SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
                    AppLinkInfo info = null;
                    // Referrer info is attached only when the calling-package key exists;
                    // openedByApplink defaults to false if it is absent.
                    if (defaultSharedPreferences2.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                        String callingApplicationPackage = defaultSharedPreferences2.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null);
                        boolean openedByApplink = defaultSharedPreferences2.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                        info = new AppLinkInfo(callingApplicationPackage, openedByApplink);
                    }
                    sessionInfo.appLinkInfo = info;
                    sessionInfo.lastResumeTime = System.currentTimeMillis();
                    // A stored id that is not a valid UUID string makes fromString throw, and
                    // nothing here catches it.
                    UUID fromString = UUID.fromString(sessionIdString);
                    h_2.d(fromString, "fromString(sessionIDStr)");
                    sessionInfo.sessionId = fromString;
                }
                SessionStore.currentSession = sessionInfo;
                return;
            }
            return;
        } else if (kind != 2) {
            // Start queued native loads up to the concurrency limit, then reschedule or stop the poller
            NativeLoadingConcurrentHandler nativeLoadingConcurrentHandler = NativeLoadingConcurrentHandler.INSTANCE;
            // Each pass starts from a 100 ms repost delay; only wait mode with a started batch
            // changes it.
            NativeLoadingConcurrentHandler.e = 100L;
            synchronized (nativeLoadingConcurrentHandler) {
                AdfurikunMovieOptions adfurikunMovieOptions = AdfurikunMovieOptions.INSTANCE;
                int nativeLoadingConcurrentCount = adfurikunMovieOptions.getNativeLoadingConcurrentCount();
                int size = NativeLoadingConcurrentHandler.d.size();
                // In wait mode a new batch starts only when c is empty, and it takes min(queued,
                // limit): with a limit of 3 and 5 queued, 3 start and 2 wait for a later pass.
                if (adfurikunMovieOptions.isNativeLoadingConcurrentWait()) {
                    if (NativeLoadingConcurrentHandler.c.size() == 0 && size > 0) {
                        NativeLoadingConcurrentHandler.e = adfurikunMovieOptions.getNativeLoadingConcurrentWaitInterval();
                        if (size <= nativeLoadingConcurrentCount) {
                            nativeLoadingConcurrentCount = size;
                        }
                        while (index < nativeLoadingConcurrentCount) {
                            index++;
                            // The counter advances before the removal, so a null entry taken from
                            // d still uses up one slot of the batch.
                            Object remove = NativeLoadingConcurrentHandler.d.remove(0);
                            if (remove != null) {
                                NativeLoadingConcurrentHandler.c.add(remove);
                                NativeLoadingConcurrentHandler.INSTANCE.getClass();
                                NativeLoadingConcurrentHandler.a(remove);
                            }
                        }
                    }
                } else {
                    // Without wait mode the batch fills the free slots: a limit of 3 with 1 entry
                    // in c and 5 queued leaves 2 free, so 2 start and 3 stay queued.
                    int size2 = nativeLoadingConcurrentCount - NativeLoadingConcurrentHandler.c.size();
                    if (size2 > 0 && size > 0) {
                        if (size > size2) {
                            size = size2;
                        }
                        while (index < size) {
                            index++;
                            Object remove2 = NativeLoadingConcurrentHandler.d.remove(0);
                            if (remove2 != null) {
                                NativeLoadingConcurrentHandler.c.add(remove2);
                                NativeLoadingConcurrentHandler.INSTANCE.getClass();
                                NativeLoadingConcurrentHandler.a(remove2);
                            }
                        }
                    }
                }
            }
            // This check runs after the lock is released. With nothing running or queued, b is
            // removed from handler a and cleared, so a later pass posts nothing.
            if (NativeLoadingConcurrentHandler.c.isEmpty() && NativeLoadingConcurrentHandler.d.isEmpty()) {
                Runnable runnable = NativeLoadingConcurrentHandler.b;
                if (runnable != null) {
                    Handler handler = NativeLoadingConcurrentHandler.a;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
                NativeLoadingConcurrentHandler.b = null;
                return;
            }
            Runnable runnable2 = NativeLoadingConcurrentHandler.b;
            if (runnable2 != null) {
                Handler handler2 = NativeLoadingConcurrentHandler.a;
                if (handler2 != null) {
                    // Otherwise the same runnable b is reposted, so the cycle repeats until both
                    // lists drain; if b or a is null, no repost happens.
                    handler2.postDelayed(runnable2, NativeLoadingConcurrentHandler.e);
                    return;
                }
                return;
            }
            return;
        } else {
            AtomicBoolean atomicBoolean = ListenerRegistry.flushing;
            try {
                Iterator iterator = ListenerRegistry.listeners.iterator();
                while (iterator.hasNext()) {
                    ((ListenerRegistry.StateListener) iterator.next()).onStateChanged(true);
                }
            } finally {
                // The flag is reset in finally, so it is cleared even when a listener throws; that
                // exception still propagates after the reset.
                atomicBoolean.set(false);
            }
        }
    }
}
