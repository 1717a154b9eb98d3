/*
 * Combines Bundle parsing with unrelated callbacks, and kind selects each branch. fromBundle
 * rebuilds either an l_2 value, checked against a type tag, or trackselection settings.
 * onCompleted starts settings loading or submits an SDK task. evaluate filters tag frames by their
 * ID bytes, and invoke reports a position discontinuity to a listener.
 */
package app.bundle;

import android.os.Bundle;

import com.applovin.exoplayer2.ax;
import com.applovin.exoplayer2.x_2;
import com.google.android.datatransport.Transformer;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import java.util.concurrent.ConcurrentHashMap;

public final class ReportBundleParser implements androidx.media3.common.d_2.a_2, tagdecoding.TagDecoder.FrameFilter,
        com.applovin.exoplayer2.g_2.a_2, appsettings.FeatureCheck.Callback, Transformer, mediautil.ListenerGroup.Event {

    // Selects which type this instance creates or which callback it runs.
    public final int kind;

    public ReportBundleParser(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }

    @Override
    public void onCompleted(boolean z) {
        switch (kind) {
            case 6: {
                sdkcore.Sdk sdk = sdkcore.Sdk.INSTANCE;
                // A fresh SettingsCallback is queued before the load starts, so it is already
                // registered when loading runs.
                if (z) {
                    sdkevents.SettingsCallback callback = new sdkevents.SettingsCallback();
                    appsettings.AppSettingsManager.pendingCallbacks.add(callback);
                    appsettings.AppSettingsManager.loadSettingsAsync();
                }
                return;
            }
            default:
                if (z) {
                    ConcurrentHashMap entries = eventcache.EventCache.entries;
                    sdkevents.SdkTask task = new sdkevents.SdkTask(1);
                    // Exceptions thrown by execute are caught and dropped, so onCompleted always
                    // returns normally.
                    try {
                        sdkcore.Sdk.getExecutor().execute(task);
                    } catch (Exception e) {}
                }
                return;
        }
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Example: version 3 with bytes 67, 79, 77, 77 passes. Version 2 with 67, 79, 77 passes
        // whatever i5 holds. Version 3 with 67, 79, 77, 0 fails.
        ReportBundleParser frameFilter = tagframes.FrameReader.frameFilter;
        // Accepts COMM and MLLT frames; major version 2 uses three-character IDs.
        return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        switch (kind) {
            case 4:
                return ax.b(bundle);
            default:
                return x_2.b(bundle);
        }
    }

    @Override
    public void invoke(Object obj) {
        analytics.PlaybackListener listener = (analytics.PlaybackListener) obj;
        // kind is passed as the discontinuity reason, so an instance made by the four-argument
        // constructor reports the kind it was given.
        listener.onPositionDiscontinuity(kind);
    }

    public ReportBundleParser(int kind, androidx.media3.common.n_2.c_2 oldPosition, androidx.media3.common.n_2.c_2 newPosition,
            analytics.PlaybackListener.EventInfo eventInfo) {
        this.kind = kind;
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        switch (kind) {
            case 0: {
                // The tag must equal 1. A missing key reads as -1 and fails checkArgument, which
                // rejects Bundles of any other type.
                mediautil.Checks.checkArgument(bundle.getInt(androidx.media3.common.o_2.a, -1) == 1);
                float value = bundle.getFloat(androidx.media3.common.l_2.d, -1.0F);
                // -1.0 marks an absent value, so a Bundle without the key, or one storing exactly
                // -1.0, gets the no-argument constructor.
                return value == -1.0F ? new androidx.media3.common.l_2() : new androidx.media3.common.l_2(value);
            }
            default: {
                trackselection.TrackChooser.Settings defaults = trackselection.TrackChooser.Settings.DEFAULT;
                // All field reading is left to the Builder's Bundle constructor, and the settings
                // object is then built from that builder.
                trackselection.TrackChooser.Settings.Builder builder = new trackselection.TrackChooser.Settings.Builder(bundle);
                return new trackselection.TrackChooser.Settings(builder);
            }
        }
    }
}
