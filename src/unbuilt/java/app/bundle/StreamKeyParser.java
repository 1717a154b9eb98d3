/*
 * Rebuilds a StreamKey (kind 0) or a period object (other kinds) from a Bundle. Every other
 * interface method forwards to a single helper call.
 */
package app.bundle;

import android.content.Context;
import android.os.Bundle;

import androidx.media3.common.StreamKey;

import com.applovin.exoplayer2.am;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class StreamKeyParser implements androidx.media3.common.d_2.a_2, mediautil.ItemConsumer,
        com.applovin.exoplayer2.g_2.a_2, LibraryVersionComponent.VersionExtractor {

    // Selects which type this instance creates.
    public final int kind;

    public StreamKeyParser(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        ((androidx.media3.exoplayer.drm.b_2.a_2) obj).b();
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        switch (kind) {
            case 0:
                // Each of the three ints defaults to 0, so an empty Bundle yields the key (0, 0,
                // 0).
                return new StreamKey(bundle.getInt(StreamKey.d, 0), bundle.getInt(StreamKey.e, 0), bundle.getInt(StreamKey.f, 0));
            default:
                int windowIndex = bundle.getInt(androidx.media3.common.r_2.b_2.h, 0);
                // Missing keys fall back to fixed defaults: window index 0, position 0, not a
                // placeholder, and duration -9223372036854775807, which is one above
                // Long.MIN_VALUE.
                long durationUs = bundle.getLong(androidx.media3.common.r_2.b_2.i, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(androidx.media3.common.r_2.b_2.j, 0L);
                boolean isPlaceholder = bundle.getBoolean(androidx.media3.common.r_2.b_2.k, false);
                Bundle adStateBundle = bundle.getBundle(androidx.media3.common.r_2.b_2.l);
                // Without a nested ad Bundle, the shared instance a_2.g is used instead of
                // parsing, so the period never receives a null ad state.
                androidx.media3.common.a_2 adPlaybackState = adStateBundle != null
                        ? (androidx.media3.common.a_2) androidx.media3.common.a_2.m.fromBundle(adStateBundle)
                        : androidx.media3.common.a_2.g;
                androidx.media3.common.r_2.b_2 period = new androidx.media3.common.r_2.b_2();
                // The two leading arguments are null; only values read from the Bundle fill the
                // rest.
                period.i(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, isPlaceholder);
                return period;
        }
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Dispatch only: kinds 3 and 4 have their own factories, and every other kind goes to
        // e_2.a.
        switch (kind) {
            case 3:
                return am.a(bundle);
            case 4:
                return com.applovin.exoplayer2.h.a.a_2.a_3.a(bundle);
            default:
                return com.applovin.exoplayer2.j.c_2.e_2.a(bundle);
        }
    }

    @Override
    public String extract(Object obj) {
        return FirebaseCommonRegistrar.d((Context) obj);
    }
}
