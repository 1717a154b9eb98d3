/*
 * Rebuilds playback objects from Bundles and adapts several callback interfaces, with kind
 * choosing the branch where a method has more than one. fromBundle with kind 0 assembles a j_2.g_2
 * from a required Uri plus optional nested Bundles and lists, and hands each list element to
 * another parser. Other kinds create an ExoPlaybackException from the Bundle. The remaining
 * methods each forward their argument to a single call.
 */
package app.bundle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.media3.exoplayer.ExoPlaybackException;

import com.applovin.exoplayer2.ak;
import com.google.android.datatransport.Transformer;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import java.util.ArrayList;
import java.util.Objects;

public final class PlaylistItemParser implements androidx.media3.common.d_2.a_2, mediautil.ItemConsumer,
        tagdecoding.TagDecoder.FrameFilter, com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.h_2,
        LibraryVersionComponent.VersionExtractor, Transformer, IInvocationCallbackInvoker {

    // Selects which type this instance creates.
    public final int kind;

    public PlaylistItemParser(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g_2.a_2) obj).hH();
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        // Any throwable from parsing, checked ones included, goes through rethrowUnchecked and is
        // thrown unwrapped.
        try {
            switch (kind) {
                case 0:
                    Bundle drmBundle = bundle.getBundle(androidx.media3.common.j_2.g_2.k);
                    // Absent nested Bundles become null rather than a default object, so drm and
                    // ads may be null in the result.
                    androidx.media3.common.j_2.e_2 drm = drmBundle == null ? null
                            : (androidx.media3.common.j_2.e_2) androidx.media3.common.j_2.e_2.q.fromBundle(drmBundle);
                    Bundle adsBundle = bundle.getBundle(androidx.media3.common.j_2.g_2.l);
                    androidx.media3.common.j_2.a_2 ads = adsBundle != null
                            ? (androidx.media3.common.j_2.a_2) androidx.media3.common.j_2.a_2.c.fromBundle(adsBundle)
                            : null;
                    ArrayList keyList = bundle.getParcelableArrayList(androidx.media3.common.j_2.g_2.m);
                    // Each stream-key element is parsed by a StreamKeyParser of kind 0, which
                    // reads it as a StreamKey. A missing list becomes an empty ImmutableList,
                    // never null.
                    ImmutableList streamKeys = keyList == null ? ImmutableList.of() : mediautil.BundleLists.fromBundleList(new StreamKeyParser(0), keyList);
                    ArrayList subtitleList = bundle.getParcelableArrayList(androidx.media3.common.j_2.g_2.o);
                    // Only the Uri is mandatory. Objects.requireNonNull throws
                    // NullPointerException when it is absent, and that exception leaves through
                    // the catch unchanged.
                    return new androidx.media3.common.j_2.g_2(Objects.requireNonNull((Uri) bundle.getParcelable(androidx.media3.common.j_2.g_2.i)), bundle.getString(androidx.media3.common.j_2.g_2.j), drm, ads, streamKeys, bundle.getString(androidx.media3.common.j_2.g_2.n), subtitleList == null ? ImmutableList.of() : mediautil.BundleLists.fromBundleList(androidx.media3.common.j_2.j_3.o, subtitleList), null);
                default:
                    return new ExoPlaybackException(bundle);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The method never
        // returns, and the caller's throw only satisfies the compiler.
        throw (T) thrown;
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Rejects every frame, whatever the version and ID bytes.
        return false;
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        switch (kind) {
            case 5:
                return new ak(bundle);
            case 7:
                return com.applovin.exoplayer2.h.a.a_2.a(bundle);
            default:
                return com.applovin.exoplayer2.j.c_2.c_3.b(bundle);
        }
    }

    @Override
    public Object apply(Object obj) {
        return ((MessagingClientEventExtension) obj).toByteArray();
    }

    @Override
    public String extract(Object obj) {
        return FirebaseCommonRegistrar.c((Context) obj);
    }
}
