/*
 * Groups several callbacks in one class, and the kind chosen at construction selects each method's
 * branch. fromBundle with kind 0 rebuilds a StreamKey from three ints. Other kinds rebuild a
 * period object from its stored fields, substituting a default for each missing one. fromBundle_2
 * delegates to one of three decoders, and accept calls b on its cast argument.
 */
package app.bundle;

import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.StreamKey;

import com.applovin.exoplayer2.am;

import util.Consumer;

public final class StreamKeyBundleCreator implements Bundleable.Creator, Consumer, com.applovin.exoplayer2.g_2.a_2 {

    public final int kind;

    public StreamKeyBundleCreator(int kind) {
        this.kind = kind;
    }

    /**
     * A non-matching argument type throws ClassCastException at the cast.
     */
    @Override
    public void accept(Object o) {
        ((androidx.media3.exoplayer.drm.b_2.a_2) o).b();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 0: {
                // Each missing key reads as 0, so an empty bundle yields StreamKey(0, 0, 0).
                return new StreamKey(bundle.getInt(StreamKey.d, 0), bundle.getInt(StreamKey.e, 0), bundle.getInt(StreamKey.f, 0));
            }
            default: {
                long positionInWindowUs = bundle.getLong(androidx.media3.common.r_2.b_2.j, 0L);
                Bundle bundle2 = bundle.getBundle(androidx.media3.common.r_2.b_2.l);
                // Without the nested bundle, the shared default a_2.g is used instead of decoding
                // one.
                androidx.media3.common.a_2 adPlaybackState = bundle2 != null ? (androidx.media3.common.a_2) androidx.media3.common.a_2.m.fromBundle(bundle2) : androidx.media3.common.a_2.g;
                androidx.media3.common.r_2.b_2 period = new androidx.media3.common.r_2.b_2();
                // If its key is missing, the long defaults to -9223372036854775807, that is
                // Long.MIN_VALUE + 1. The ints and position default to 0, and the boolean defaults
                // to false.
                period.i(null, null, bundle.getInt(androidx.media3.common.r_2.b_2.h, 0), bundle.getLong(androidx.media3.common.r_2.b_2.i, -9223372036854775807L), positionInWindowUs, adPlaybackState, bundle.getBoolean(androidx.media3.common.r_2.b_2.k, false));
                return period;
            }
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Kinds 3 and 4 have their own decoders, and every other kind uses the default.
        switch (kind) {
            case 3: {
                return am.a(bundle);
            }
            case 4: {
                return com.applovin.exoplayer2.h.a.a_2.a_3.a(bundle);
            }
            default: {
                return com.applovin.exoplayer2.j.c_2.e_2.a(bundle);
            }
        }
    }
}
