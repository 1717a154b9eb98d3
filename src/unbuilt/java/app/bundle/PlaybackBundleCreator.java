/*
 * Groups several callbacks in one class, and the kind chosen at construction selects each method's
 * branch. fromBundle rebuilds either a playback object or an ExoPlaybackException from a Bundle.
 * The playback object gets a required Uri, two optional strings, two optional nested
 * configurations decoded by their own creators, and two lists of bundles decoded element by
 * element. The remaining methods forward their argument to one call each, except evaluate, which
 * returns a constant.
 */
package app.bundle;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.applovin.exoplayer2.ak;
import com.google.common.collect.ImmutableList;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;

import java.util.ArrayList;
import java.util.Objects;

import metadata.Id3Decoder;
import util.BundleUtil;
import util.Consumer;

public final class PlaybackBundleCreator implements Bundleable.Creator, Consumer, Id3Decoder.FramePredicate, com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.h_2, INativeTokenGeneratorListener {

    public final int kind;

    public PlaybackBundleCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 0: {
                Bundle bundle2 = bundle.getBundle(androidx.media3.common.j_2.g_2.k);
                // A missing nested bundle yields a null configuration rather than an error.
                androidx.media3.common.j_2.e_2 drmConfiguration = bundle2 == null ? null : (androidx.media3.common.j_2.e_2) androidx.media3.common.j_2.e_2.q.fromBundle(bundle2);
                Bundle bundle3 = bundle.getBundle(androidx.media3.common.j_2.g_2.l);
                androidx.media3.common.j_2.a_2 adsConfiguration = bundle3 != null ? (androidx.media3.common.j_2.a_2) androidx.media3.common.j_2.a_2.c.fromBundle(bundle3) : null;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(androidx.media3.common.j_2.g_2.m);
                // A missing list becomes an empty ImmutableList. Present items are decoded by
                // StreamKeyBundleCreator with kind 0, whose fromBundle builds a StreamKey from
                // each bundle.
                ImmutableList streamKeys = parcelableArrayList == null ? ImmutableList.of() : BundleUtil.fromBundleList(new StreamKeyBundleCreator(0), parcelableArrayList);
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(androidx.media3.common.j_2.g_2.o);
                ImmutableList subtitleConfigurations = parcelableArrayList2 == null ? ImmutableList.of() : BundleUtil.fromBundleList(androidx.media3.common.j_2.j_3.o, parcelableArrayList2);
                // The Uri is required and throws NullPointerException when absent. Both strings
                // may come back null, and the final argument is always null.
                return new androidx.media3.common.j_2.g_2((Uri) Objects.requireNonNull((Uri) bundle.getParcelable(androidx.media3.common.j_2.g_2.i)), bundle.getString(androidx.media3.common.j_2.g_2.j), drmConfiguration, adsConfiguration, streamKeys, bundle.getString(androidx.media3.common.j_2.g_2.n), subtitleConfigurations, null);
            }
            default: {
                // Every kind other than 0 takes this branch.
                return new ExoPlaybackException(bundle);
            }
        }
    }

    /**
     * Casts its argument before the call, so a value of another type throws ClassCastException.
     */
    @Override
    public void accept(Object o) {
        ((com.applovin.exoplayer2.d.g_2.a_2) o).hH();
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Kinds 5 and 7 have their own decoders, and any other kind uses the default.
        switch (kind) {
            case 5: {
                ak result = new ak(bundle);
                return result;
            }
            case 7: {
                return com.applovin.exoplayer2.h.a.a_2.a(bundle);
            }
            default: {
                return com.applovin.exoplayer2.j.c_2.c_3.b(bundle);
            }
        }
    }

    /**
     * Returns false for every version and frame id, so as a predicate it accepts nothing.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }

    /**
     * The token string is passed on unchanged, with no null check here.
     */
    @Override
    public void onReady(String s) {
        InMemoryTokenStorage.a(s);
    }
}
