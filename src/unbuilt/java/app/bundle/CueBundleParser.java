/*
 * Rebuilds objects from Bundles and reacts to completion callbacks, with the final kind field
 * picking the branch each interface method takes. In fromBundle, kind 0 rebuilds a j_2.a_2 from a
 * single Uri, and every other kind rebuilds a captions.Caption field by field, leaving builder
 * defaults for absent keys. fromBundle_2 only forwards the Bundle to a static factory chosen by
 * kind. In onCompleted, kind 6 copies loaded feature config into the static FeatureConfigHolder,
 * and any other kind starts the static tracker once. Instances keep no other state, so everything
 * shared lives in those static fields.
 */
package app.bundle;

import featureflags.FeatureConfigHolder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import com.applovin.exoplayer2.ac;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdkcore.SdkSettings;

public final class CueBundleParser implements androidx.media3.common.d_2.a_2, com.applovin.exoplayer2.g_2.a_2,
        appsettings.FeatureCheck.Callback, ComponentRegistrarProcessor {

    // Selects which type this instance creates or which callback it runs.
    public final int kind;

    /**
     * Any int is accepted, and kinds without a case fall to each method's default branch: kind 9,
     * for example, makes fromBundle build a Caption and onCompleted start the tracker.
     */
    public CueBundleParser(int i) {
        this.kind = i;
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's own component list without filtering or wrapping it.
        return componentRegistrar.getComponents();
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        switch (kind) {
            case 0:
                Uri uri = (Uri) bundle.getParcelable(androidx.media3.common.j_2.a_2.b);
                // Calling getClass() on a null reference throws NullPointerException, so a Bundle
                // without the Uri key fails here instead of producing an object around null.
                uri.getClass();
                return new androidx.media3.common.j_2.a_2(new androidx.media3.common.j_2.a_2.a_3(uri));
            default:
                captions.Caption empty = captions.Caption.EMPTY;
                captions.Caption.Builder builder = new captions.Caption.Builder();
                CharSequence charSequence = bundle.getCharSequence(captions.Caption.KEY_TEXT);
                // Each object-valued field is copied only when its key yields a non-null value, so
                // a missing key keeps whatever default the Builder already holds.
                if (charSequence != null) {
                    builder.text = charSequence;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(captions.Caption.KEY_TEXT_ALIGNMENT);
                if (alignment != null) {
                    builder.textAlignment = alignment;
                }
                Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(captions.Caption.KEY_MULTI_ROW_ALIGNMENT);
                if (alignment2 != null) {
                    builder.multiRowAlignment = alignment2;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(captions.Caption.KEY_BITMAP);
                if (bitmap != null) {
                    builder.bitmap = bitmap;
                }
                String lineKey = captions.Caption.KEY_LINE;
                // Line and line type are applied only as a pair. A Bundle with KEY_LINE = 0.5 but
                // no KEY_LINE_TYPE leaves both at their builder defaults.
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = captions.Caption.KEY_LINE_TYPE;
                    if (bundle.containsKey(lineTypeKey)) {
                        float line = bundle.getFloat(lineKey);
                        int lineType = bundle.getInt(lineTypeKey);
                        builder.line = line;
                        builder.lineType = lineType;
                    }
                }
                String lineAnchorKey = captions.Caption.KEY_LINE_ANCHOR;
                // containsKey is checked first because getInt and getFloat return 0 for a missing
                // key, and that 0 would overwrite the builder default.
                if (bundle.containsKey(lineAnchorKey)) {
                    builder.lineAnchor = bundle.getInt(lineAnchorKey);
                }
                String positionKey = captions.Caption.KEY_POSITION;
                if (bundle.containsKey(positionKey)) {
                    builder.position = bundle.getFloat(positionKey);
                }
                String positionAnchorKey = captions.Caption.KEY_POSITION_ANCHOR;
                if (bundle.containsKey(positionAnchorKey)) {
                    builder.positionAnchor = bundle.getInt(positionAnchorKey);
                }
                String textSizeKey = captions.Caption.KEY_TEXT_SIZE;
                // Text size follows the same pairing rule as line: it is copied only together with
                // its size type.
                if (bundle.containsKey(textSizeKey)) {
                    String textSizeTypeKey = captions.Caption.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(textSizeTypeKey)) {
                        float textSize = bundle.getFloat(textSizeKey);
                        int textSizeType = bundle.getInt(textSizeTypeKey);
                        builder.textSize = textSize;
                        builder.textSizeType = textSizeType;
                    }
                }
                String sizeKey = captions.Caption.KEY_SIZE;
                if (bundle.containsKey(sizeKey)) {
                    builder.size = bundle.getFloat(sizeKey);
                }
                String bitmapHeightKey = captions.Caption.KEY_BITMAP_HEIGHT;
                if (bundle.containsKey(bitmapHeightKey)) {
                    builder.bitmapHeight = bundle.getFloat(bitmapHeightKey);
                }
                String windowColorKey = captions.Caption.KEY_WINDOW_COLOR;
                if (bundle.containsKey(windowColorKey)) {
                    builder.windowColor = bundle.getInt(windowColorKey);
                    builder.windowColorSet = true;
                }
                // This step runs after the window colour step and overrides it. windowColorSet
                // ends true only if KEY_WINDOW_COLOR was present and KEY_WINDOW_COLOR_SET is true.
                // A colour stored with the flag false or absent stays in windowColor but is marked
                // unset.
                if (!bundle.getBoolean(captions.Caption.KEY_WINDOW_COLOR_SET, false)) {
                    builder.windowColorSet = false;
                }
                String verticalTypeKey = captions.Caption.KEY_VERTICAL_TYPE;
                if (bundle.containsKey(verticalTypeKey)) {
                    builder.verticalType = bundle.getInt(verticalTypeKey);
                }
                String shearDegreesKey = captions.Caption.KEY_SHEAR_DEGREES;
                if (bundle.containsKey(shearDegreesKey)) {
                    builder.shearDegrees = bundle.getFloat(shearDegreesKey);
                }
                return builder.build();
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Pure dispatch: kinds 3 and 4 go to their own factories, and every other kind reaches
        // p_2.b.
        switch (kind) {
            case 3:
                return ac.a(bundle);
            case 4:
                return com.applovin.exoplayer2.b.d_2.a(bundle);
            default:
                return com.applovin.exoplayer2.p_2.b(bundle);
        }
    }

    @Override
    public void onCompleted(boolean z) {
        switch (kind) {
            case 6:
                // Only a successful completion (z true) has any effect; false returns with nothing
                // changed.
                if (z) {
                    appsettings.AppSettingsManager settingsManager = appsettings.AppSettingsManager.INSTANCE;
                    appsettings.AppSettings appSettings = appsettings.AppSettingsManager.getAppSettings(sdkcore.Sdk.getApplicationId(), false);
                    // A null settings lookup leaves any earlier config in place, so enabled can
                    // still become true from a config stored before this call.
                    if (appSettings != null) {
                        FeatureConfigHolder.config = appSettings.featureConfig;
                    }
                    if (FeatureConfigHolder.config != null) {
                        FeatureConfigHolder.enabled = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                if (z) {
                    AtomicBoolean started = tracking.Tracker.started;
                    synchronized (tracking.Tracker.class) {
                        // Starts the tracker and its periodic task only once.
                        if (!tracking.Tracker.started.getAndSet(true)) {
                            sdkcore.Sdk sdk = sdkcore.Sdk.INSTANCE;
                            // Initialisation depends on SdkSettings.isEnabled, but the fixed-delay
                            // task is scheduled either way. It first runs immediately, then 500 ms
                            // after each run ends.
                            if (SdkSettings.isEnabled()) {
                                tracking.Tracker.initialize();
                            }
                            tracking.TrackerScheduler.executor.scheduleWithFixedDelay(tracking.TrackerScheduler.task, 0L, 500, TimeUnit.MILLISECONDS);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
