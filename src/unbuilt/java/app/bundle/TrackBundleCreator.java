/*
 * Groups several callbacks in one class, and the kind chosen at construction selects each method's
 * branch. fromBundle rebuilds either a rating-style object after checking a stored type tag, or
 * TrackSelector.Parameters through its Builder. onForegroundChanged acts only on true and either
 * triggers an app settings load or submits a background task. evaluate is the ID3 frame filter
 * that Mp3Extractor refers to, and then forwards a finished Task to FcmBroadcastProcessor.
 */
package app.bundle;

import android.os.Bundle;

import androidx.media3.common.Bundleable;

import com.applovin.exoplayer2.ax;
import com.applovin.exoplayer2.x_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.concurrent.ConcurrentHashMap;

import callbacks.Listener;
import events.BackgroundTask;
import events.SettingsListener;
import extractor.Mp3Extractor;
import metadata.Id3Decoder;
import sdk.Sdk;
import selection.TrackSelector;
import settings.AppSettingsManager;
import settings.FeatureCheck;
import store.Registry;
import util.Assertions;

public final class TrackBundleCreator implements Bundleable.Creator, Id3Decoder.FramePredicate, com.applovin.exoplayer2.g_2.a_2, FeatureCheck.Callback, Continuation, Listener {

    public final int kind;

    public TrackBundleCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 0: {
                // The stored type tag must be 1. A missing key reads as -1 and fails the check.
                Assertions.checkArgument(bundle.getInt(androidx.media3.common.o_2.a, -1) == 1);
                float rating = bundle.getFloat(androidx.media3.common.l_2.d, -1.0f);
                // -1.0f is both the read default and the marker for no rating, so a missing key
                // and an explicitly stored -1.0 both give the no-argument object.
                if (rating == -1.0f) {
                    return new androidx.media3.common.l_2();
                }
                return new androidx.media3.common.l_2(rating);
            }
            default: {
                TrackSelector.Parameters defaults = TrackSelector.Parameters.DEFAULT;
                TrackSelector.Parameters.Builder builder = new TrackSelector.Parameters.Builder(bundle);
                return new TrackSelector.Parameters(builder);
            }
        }
    }

    @Override
    public void onForegroundChanged(boolean b) {
        switch (kind) {
            case 6: {
                Sdk sdkInstance = Sdk.INSTANCE;
                if (b) {
                    // Runs on every foreground event, not just the first, so each call adds
                    // another listener and starts another load.
                    AppSettingsManager.listeners.add(new SettingsListener());
                    AppSettingsManager.loadAppSettingsAsync();
                }
                return;
            }
            default: {
                // Each foreground event builds a fresh task and submits it.
                if (b) {
                    ConcurrentHashMap entries = Registry.entries;
                    BackgroundTask task = new BackgroundTask(1);
                    try {
                        Sdk.getExecutor().execute(task);
                    } catch (Exception e) {
                        // Failures to schedule the task are ignored.
                    }
                }
                return;
            }
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Only kind 4 has its own decoder, and every other kind uses the default.
        switch (kind) {
            case 4: {
                return ax.b(bundle);
            }
            default: {
                return x_2.b(bundle);
            }
        }
    }

    /**
     * The ids are ASCII codes: 67, 79, 77 are C, O, M and 77, 76, 76 are M, L, L. With
     * majorVersion 2, whose frame ids have three characters, id3 is not checked. For example, C,
     * O, M passes in version 2 whatever id3 is, but in version 3 id3 must be 77.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        TrackBundleCreator predicate = Mp3Extractor.REQUIRED_FRAMES_PREDICATE;
        // Accepts the "COMM" and "MLLT" frames.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
    }

    /**
     * The completed task is handed to FcmBroadcastProcessor.b, and its result is returned
     * unchanged.
     */
    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.b(task);
    }
}
