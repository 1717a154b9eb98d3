/*
 * Groups several unrelated callbacks in one class, and the kind passed at construction picks the
 * behavior. Each method switches on kind, and any value without its own case takes the default
 * branch. fromBundle rebuilds either an object from a required Uri or a Cue, copying each Cue
 * field only when its key is present. onForegroundChanged acts only when it is called with true.
 * It either copies the config from the current app's settings into a static field, or starts
 * monitor polling once per process. The class shares no instance state apart from kind.
 */
package app.bundle;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import androidx.media3.common.Bundleable;

import com.applovin.exoplayer2.ac;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import monitor.MonitorManager;
import monitor.MonitorScheduler;
import sdk.Sdk;
import sdk.SdkSettings;
import settings.AppSettings;
import settings.AppSettingsManager;
import settings.FeatureCheck;
import text.Cue;

public final class CueBundleCreator implements Bundleable.Creator, FeatureCheck.Callback, LibraryVersionComponent.VersionExtractor, com.applovin.exoplayer2.g_2.a_2 {

    /**
     * Read by every switch, so one instance answers all four interfaces, and kinds meant for
     * another method fall into that method's default branch.
     */
    public final int kind;

    public CueBundleCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 0: {
                Uri uri = (Uri) bundle.getParcelable(androidx.media3.common.j_2.a_2.b);
                // A bundle without the Uri key fails here with NullPointerException instead of
                // producing a half-built object.
                Objects.requireNonNull(uri);
                androidx.media3.common.j_2.a_2.a_3 builder = new androidx.media3.common.j_2.a_2.a_3(uri);
                return new androidx.media3.common.j_2.a_2(builder);
            }
            default: {
                Cue empty = Cue.EMPTY;
                Cue.Builder builder = new Cue.Builder();
                // Every later field follows the same pattern, so a missing key leaves the
                // Cue.Builder default in place rather than writing a null or zero.
                CharSequence charSequence = bundle.getCharSequence(Cue.KEY_TEXT);
                if (charSequence != null)
                    builder.text = charSequence;
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Cue.KEY_TEXT_ALIGNMENT);
                if (alignment != null)
                    builder.textAlignment = alignment;
                Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT);
                if (alignment2 != null)
                    builder.multiRowAlignment = alignment2;
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.KEY_BITMAP);
                if (bitmap != null)
                    builder.bitmap = bitmap;
                // The value and its type are applied together. A bundle holding only one of the
                // two keys leaves both at their builder defaults.
                if (bundle.containsKey(Cue.KEY_LINE) && bundle.containsKey(Cue.KEY_LINE_TYPE)) {
                    float floatValue = bundle.getFloat(Cue.KEY_LINE);
                    int intValue = bundle.getInt(Cue.KEY_LINE_TYPE);
                    builder.line = floatValue;
                    builder.lineType = intValue;
                }
                if (bundle.containsKey(Cue.KEY_LINE_ANCHOR))
                    builder.lineAnchor = bundle.getInt(Cue.KEY_LINE_ANCHOR);
                if (bundle.containsKey(Cue.KEY_POSITION))
                    builder.position = bundle.getFloat(Cue.KEY_POSITION);
                if (bundle.containsKey(Cue.KEY_POSITION_ANCHOR))
                    builder.positionAnchor = bundle.getInt(Cue.KEY_POSITION_ANCHOR);
                // The same pairing as for line: the size is applied only when its type is stored
                // as well.
                if (bundle.containsKey(Cue.KEY_TEXT_SIZE) && bundle.containsKey(Cue.KEY_TEXT_SIZE_TYPE)) {
                    float floatValue2 = bundle.getFloat(Cue.KEY_TEXT_SIZE);
                    int intValue2 = bundle.getInt(Cue.KEY_TEXT_SIZE_TYPE);
                    builder.textSize = floatValue2;
                    builder.textSizeType = intValue2;
                }
                if (bundle.containsKey(Cue.KEY_SIZE))
                    builder.size = bundle.getFloat(Cue.KEY_SIZE);
                if (bundle.containsKey(Cue.KEY_BITMAP_HEIGHT))
                    builder.bitmapHeight = bundle.getFloat(Cue.KEY_BITMAP_HEIGHT);
                // Presence of the color marks it set here, but the next check can undo that.
                if (bundle.containsKey(Cue.KEY_WINDOW_COLOR)) {
                    builder.windowColor = bundle.getInt(Cue.KEY_WINDOW_COLOR);
                    builder.windowColorSet = true;
                }
                // This runs after the color is copied, so windowColorSet ends true only when the
                // color key is present and the stored flag is true. For example, a color with no
                // flag key keeps the color value but leaves windowColorSet false.
                if (!bundle.getBoolean(Cue.KEY_WINDOW_COLOR_SET, false))
                    builder.windowColorSet = false;
                if (bundle.containsKey(Cue.KEY_VERTICAL_TYPE))
                    builder.verticalType = bundle.getInt(Cue.KEY_VERTICAL_TYPE);
                if (bundle.containsKey(Cue.KEY_SHEAR_DEGREES))
                    builder.shearDegrees = bundle.getFloat(Cue.KEY_SHEAR_DEGREES);
                return builder.build();
            }
        }
    }

    @Override
    public String extract(Object context) {
        // The argument is cast to Context, so passing anything else throws ClassCastException.
        return FirebaseCommonRegistrar.b((Context) context);
    }

    @Override
    public void onForegroundChanged(boolean b) {
        switch (kind) {
            case 6: {
                if (b) {
                    AppSettingsManager manager = AppSettingsManager.INSTANCE;
                    // When no settings are found for the app id, the static config keeps whatever
                    // an earlier call stored.
                    AppSettings session = AppSettingsManager.getAppSettings(Sdk.getAppId(), false);
                    if (session != null) {
                        androidx.activity.n_2.b_4 = session.config;
                    }
                    // The flag is raised whenever the static config is non-null, including a
                    // config left over from a previous foreground event.
                    if (androidx.activity.n_2.b_4 != null) {
                        androidx.activity.n_2.a = true;
                    }
                }
                return;
            }
            default: {
                if (b) {
                    AtomicBoolean started = MonitorManager.started;
                    // The lock and getAndSet together mean the first foreground event wins even
                    // with concurrent calls, and started is never reset here.
                    synchronized (MonitorManager.class) {
                        // Polling is scheduled only once.
                        if (!MonitorManager.started.getAndSet(true)) {
                            Sdk sdkInstance = Sdk.INSTANCE;
                            // Monitoring starts only if the SDK is enabled at this first call.
                            // Polling below is scheduled either way, and later calls cannot retry
                            // because started is already true.
                            if (SdkSettings.isEnabled()) {
                                MonitorManager.startMonitoring();
                            }
                            // Runs pollTask immediately and then every 500 ms after each run ends.
                            MonitorScheduler.executor.scheduleWithFixedDelay(MonitorScheduler.pollTask, 0L, 500, TimeUnit.MILLISECONDS);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Kinds 3 and 4 have their own decoders, and every other kind, including 0 and 6, uses the
        // default.
        switch (kind) {
            case 3: {
                return ac.a(bundle);
            }
            case 4: {
                return com.applovin.exoplayer2.b.d_2.a(bundle);
            }
            default: {
                return com.applovin.exoplayer2.p_2.b(bundle);
            }
        }
    }
}
