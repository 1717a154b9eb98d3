/*
 * Implements many single-method callback interfaces in one class. The int c, fixed at
 * construction, picks the branch inside a_6, accept, onChecked and both fromBundle methods. apply,
 * getConstructor, then and both invoke methods ignore c and always do the same thing. In each
 * switch, any c without its own case falls to the last branch, so one instance answers every
 * interface, each in its own way. onChecked can create further instances: case 6 builds i_2(9),
 * whose onChecked takes the default branch.
 */
package com.applovin.exoplayer2.a;

import android.os.Bundle;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba;
import com.applovin.exoplayer2.c0_2;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import core.SdkFlags;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

// Callback whose behaviour is chosen by c.
public final class i_2 implements p_2.b_2, g_2.a_2, com.applovin.exoplayer2.l.h_2, config.FeatureManager.Callback,
        ListenerSet.Event, Bundleable.Creator, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Continuation, Transformer, net.nend.android.q.g {
    public final int c;

    public i_2(int type) {
        this.c = type;
    }

    /**
     * Example: c = 19 hands the input, cast to Throwable, to c_2.f. Every other c casts it to n_2
     * and hands it to d_2.g.
     */
    @Override
    public final Object a_6(Object input) {
        switch (c) {
            case 19:
                return net.nend.android.p.c_2.f((Throwable) input);
            default:
                return net.nend.android.p.d_2.g((net.nend.android.q.n_2) input);
        }
    }

    @Override
    public final void accept(Object target) {
        switch (c) {
            // Only c = 4 treats the target as a g.a_2; every other value treats it as a DRM event
            // dispatcher and reports keys loaded.
            case 4:
                ((com.applovin.exoplayer2.d.g.a_2) target).a();
                return;
            default:
                ((DrmSessionEventListener.EventDispatcher) target).drmKeysLoaded();
                return;
        }
    }

    @Override
    public final Object apply(Object input) {
        // Ignores c; the input must be a MessagingClientEventExtension, which is returned as its
        // byte array.
        return ((MessagingClientEventExtension) input).toByteArray();
    }

    @Override
    public final void onChecked(boolean enabled) {
        try {
            switch (c) {
                // Runs only when the check passed and SdkFlags reports enabled, then queues three
                // feature checks, for crash, error and ANR reporting, each with its own callback.
                // The ANR callback is i_2(9), whose onChecked(true) starts the watchdog through
                // the default branch.
                case 6: {
                    core.AppContextHolder appContext = core.AppContextHolder.INSTANCE;
                    if (enabled && SdkFlags.isEnabled()) {
                        config.FeatureManager featureManager = config.FeatureManager.INSTANCE;
                        config.FeatureManager.Feature crashFeature = config.FeatureManager.Feature.CrashReport;
                        com.applovin.exoplayer2.b0_2 crashCallback = new com.applovin.exoplayer2.b0_2(10);
                        config.TaskRunner.run(new config.FeatureCheck(crashCallback, crashFeature));
                        config.FeatureManager.Feature errorFeature = config.FeatureManager.Feature.ErrorReport;
                        c0_2 errorCallback = new c0_2(8);
                        config.TaskRunner.run(new config.FeatureCheck(errorCallback, errorFeature));
                        config.FeatureManager.Feature anrFeature = config.FeatureManager.Feature.AnrReport;
                        i_2 anrCallback = new i_2(9);
                        config.TaskRunner.run(new config.FeatureCheck(anrCallback, anrFeature));
                    }
                    return;
                }
                case 8:
                    // A false result leaves the filter untouched. A true result enables the filter
                    // before the settings lookup, so the filter stays on even if settings are
                    // null.
                    if (enabled) {
                        filter.EntryFilter.enabled = true;
                        config.SettingsManager settingsManager = config.SettingsManager.INSTANCE;
                        String appId = core.AppContextHolder.getAppId();
                        int index = 0;
                        app.facebook.glue.RemoteConfig settings = config.SettingsManager.querySettings(appId, false);
                        // When no settings come back, the current entries are kept unchanged.
                        if (settings != null) {
                            JSONArray entries = settings.entries;
                            HashSet set;
                            if (entries != null && entries.length() != 0) {
                                set = new HashSet<>();
                                int length = entries.length();
                                if (length > 0) {
                                    // Copies every index from 0 to length - 1 into the set, with
                                    // duplicates collapsing. Example: ["a","b","a"] becomes
                                    // {"a","b"}.
                                    while (true) {
                                        int next = index + 1;
                                        String string = entries.getString(index);
                                        set.add(string);
                                        if (next >= length) {
                                            break;
                                        }
                                        index = next;
                                    }
                                }
                            } else {
                                set = null;
                            }
                            // A null or empty array leaves set null, so the filter falls back to
                            // the default entries instead of an empty set.
                            filter.EntryFilter.entries = set == null ? (HashSet) filter.EntryFilter.defaultEntries.getValue() : set;
                        }
                    }
                    return;
                default:
                    if (enabled) {
                        AtomicBoolean started = monitor.Watchdog.started;
                        synchronized (monitor.Watchdog.class) {
                            // getAndSet lets only the first enabled call start the watchdog.
                            // Holding the class lock makes a concurrent caller wait until init and
                            // scheduling are done.
                            if (!monitor.Watchdog.started.getAndSet(true)) {
                                core.AppContextHolder appContext = core.AppContextHolder.INSTANCE;
                                if (SdkFlags.isEnabled()) {
                                    monitor.Watchdog.init();
                                }
                                // Starts the check task at once, then waits 500 ms after each run
                                // ends before the next one starts.
                                monitor.WatchdogTimer.executor.scheduleWithFixedDelay(monitor.WatchdogTimer.checkTask,
                                        0L, 500, TimeUnit.MILLISECONDS);
                            }
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Lets any throwable, including a checked JSONException from the settings parsing,
            // leave onChecked with its original type even though the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final g_2 fromBundle_2(Bundle bundle) {
        // Example: c = 2 builds through b.d_2.b. Any c other than 1, 2 or 3, such as 6 or 19,
        // falls through to c_3.d.
        switch (c) {
            case 1:
                return an.e_2.b(bundle);
            case 2:
                return com.applovin.exoplayer2.b.d_2.b(bundle);
            case 3:
                return ba.a_2.b(bundle);
            default:
                return com.applovin.exoplayer2.j.c_2.c_3.d(bundle);
        }
    }

    @Override
    public final Constructor getConstructor() {
        // Ignores c and returns whatever DefaultExtractorsFactory.b() supplies.
        return DefaultExtractorsFactory.b();
    }

    /**
     * Ignores c; every instance used as a ListenerSet event delivers onSeekProcessed to a
     * Player.Listener.
     */
    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onSeekProcessed();
    }

    @Override
    public final Object then(Task task) {
        // Ignores c and returns FcmBroadcastProcessor.b's result for the finished task.
        return FcmBroadcastProcessor.b(task);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Selects independently of fromBundle_2: c = 11 restores a MediaItem, 12 a Rating, 13 a
        // Timeline.Window, and any other value a Cue.
        switch (c) {
            case 11:
                return MediaItem.a(bundle);
            case 12:
                return Rating.a(bundle);
            case 13:
                return Timeline.Window.a(bundle);
            default:
                return Cue.a(bundle);
        }
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags) {
        // Ignores c and forwards the listener and flags unchanged to a_2.i0.
        a_2.i0((b_2) listener, flags);
    }

    // Rethrows a checked exception from a method that cannot declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // declared RuntimeException return only lets callers write "throw sneakyThrow(x)" so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
