/*
 * Builds a playback object for one ad video and wraps it in an ExoPlayerResource, together with
 * the ad view, an optional timeout and the registered callback. build() sets the builder's media
 * source factory, buffer thresholds and the main looper, then constructs the player. It then
 * replaces the player's playlist with the single media item and attaches the TextureView's surface
 * when one is ready. Buffer values come from the ad config when it carries one, otherwise from a
 * default BufferConfig. The callback must be non-null before build() is called.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.common.j_2;
import androidx.media3.exoplayer.source.d_2;

import com.elvovia.ad.internal.ad.AdPlaybackConfig;
import com.elvovia.ad.internal.ad.BufferConfig;
import com.elvovia.ad.internal.view.AdView;
import com.google.common.collect.ImmutableList;

import ads.dispatch.n_2;

import g2.f_2;

import java.util.ArrayList;
import java.util.List;

import s1.y_2;

import app.player.a1_2;
import app.player.c0_2;
import app.player.f0_2;
import app.player.i_2;
import app.player.l_2;
import app.player.m_2;
import app.player.p_2;
import app.player.w0_2;
import app.player.x0_2;

public final class PlayerResourceBuilderImpl implements PlayerResourceBuilder {

    @NonNull public final Context context;
    @NonNull public final TextureView textureView;
    @NonNull public final AdView adView;
    @NonNull public final j_2 mediaItem;
    @NonNull public final d_2 mediaSourceFactory;
    /**
     * When null, build() falls back to a default BufferConfig and passes a null timeout.
     */
    @Nullable public final AdPlaybackConfig adConfig;
    /**
     * The only non-final field; it starts null, and build() refuses to run while it is still null.
     */
    @Nullable public PlayerCallback callback;

    public PlayerResourceBuilderImpl(
            @NonNull Context context,
            @NonNull d_2 mediaSourceFactory,
            @NonNull TextureView textureView,
            @NonNull AdView adView,
            @NonNull j_2 mediaItem,
            @Nullable AdPlaybackConfig adConfig) {
        this.callback = null;
        this.context = context;
        this.mediaSourceFactory = mediaSourceFactory;
        this.textureView = textureView;
        this.adView = adView;
        this.mediaItem = mediaItem;
        this.adConfig = adConfig;
    }

    @NonNull
    public final ExoPlayerResource build() {

        // Checked first, so no player is constructed when the call would fail; the message names
        // registerCallback as the way to set the callback.
        if (this.callback == null) {
            throw new IllegalStateException(
                    "PlayerResourceBuilderImpl.registerCallback must be called.");
        }

        // Setup ExoPlayer
        l_2.b_2 builder = new l_2.b_2(this.context);
        // Every write to the builder below follows a check on builder.r. The flag r is set true
        // only after the last field is written, right before the player is constructed from the
        // builder.
        s1.a_2.e(!builder.r);
        builder.d = new p_2(this.mediaSourceFactory);

        // Setup LoadControl
        int minBufferMs;
        int maxBufferMs;
        int bufferForPlaybackMs;
        int bufferForPlaybackAfterRebufferMs;
        // A null adConfig and a config whose bufferConfig is null both end up with a fresh
        // BufferConfig, so the four values below are always read from a non-null object.
        BufferConfig bufferConfig = null;
        if (this.adConfig != null) {
            bufferConfig = this.adConfig.bufferConfig;
        }
        if (bufferConfig == null) {
            bufferConfig = new BufferConfig();
        }
        minBufferMs = bufferConfig.minBufferMs;
        maxBufferMs = bufferConfig.maxBufferMs;
        bufferForPlaybackMs = bufferConfig.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = bufferConfig.bufferForPlaybackAfterRebufferMs;

        // Each call pairs a value with the bound it is checked against, plus names for both. The
        // two playback thresholds are checked against 0, minBufferMs against each threshold, and
        // maxBufferMs against minBufferMs. All checks run before the i_2 is constructed from the
        // same four values.
        i_2.e(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
        i_2.e(
                bufferForPlaybackAfterRebufferMs,
                0,
                "bufferForPlaybackAfterRebufferMs",
                "0");
        i_2.e(
                minBufferMs,
                bufferForPlaybackMs,
                "minBufferMs",
                "bufferForPlaybackMs");
        i_2.e(
                minBufferMs,
                bufferForPlaybackAfterRebufferMs,
                "minBufferMs",
                "bufferForPlaybackAfterRebufferMs");
        i_2.e(
                maxBufferMs,
                minBufferMs,
                "maxBufferMs",
                "minBufferMs");
        i_2 loadControl =
                new i_2(
                        new f_2(),
                        minBufferMs,
                        maxBufferMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackAfterRebufferMs);
        s1.a_2.e(!builder.r);
        builder.f = new m_2(loadControl, 0);
        Looper mainLooper = Looper.getMainLooper();
        s1.a_2.e(!builder.r);
        builder.i = mainLooper;
        s1.a_2.e(!builder.r);
        builder.r = true;
        c0_2 player = new c0_2(builder);

        // Set the media item as the only playlist entry
        List mediaItems = ImmutableList.of(this.mediaItem);
        player.B();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            j_2 item = (j_2) mediaItems.get(i);
            mediaSources.add(player.q.a(item));
        }
        player.B();
        player.p(player.X);
        player.getCurrentPosition();
        player.C++;
        // Existing entries are removed from the end back to index 0, and H is then updated with
        // the removed count, so the list and H shrink together before new entries are added.
        ArrayList playlist = player.o;
        if (!playlist.isEmpty()) {
            int size = playlist.size();
            for (int i = size - 1; i >= 0; i--) {
                playlist.remove(i);
            }
            player.H = player.H.cloneAndRemove(size);
        }
        ArrayList holders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            androidx.media3.exoplayer.source.i_2 mediaSource =
                    (androidx.media3.exoplayer.source.i_2) mediaSources.get(i);
            // Each holder takes its lazy-preparation flag from player.p. A matching entry built
            // from the holder's uid and timeline is added to the playlist at the same index, which
            // keeps the playlist and the holders aligned.
            boolean lazyPreparation = player.p;
            w0_2.c_2 holder = new w0_2.c_2(mediaSource, lazyPreparation);
            holders.add(holder);
            Object uid = holder.b;
            androidx.media3.exoplayer.source.g_2.a_2 holderTimeline = holder.a.o;
            playlist.add(i + 0, new c0_2.d_2(holderTimeline, uid));
        }
        // H grows by the number of new holders, matching the entries just added, and the timeline
        // is then built from both.
        player.H = player.H.a(holders.size());
        a1_2 timeline = new a1_2(playlist, player.H);
        boolean timelineEmpty = timeline.p();
        int windowCount = timeline.f;
        // The exception is raised only for a non-empty timeline whose window count f is -1 or
        // less.
        if (!timelineEmpty && -1 >= windowCount) {
            throw new IllegalSeekPositionException();
        }
        int firstWindowIndex = timeline.a(false);
        x0_2 playbackInfo =
                player.r(
                        player.X,
                        timeline,
                        player.s(timeline, firstWindowIndex, -9223372036854775807L));
        int playbackState = playbackInfo.e;
        // The state from playbackInfo is kept when the first window index is -1 or the state is 1.
        // Otherwise it becomes 2 if the timeline is non-empty and the index is below the window
        // count, else 4. For example, with the single item, an index of 0 and a count of 1 give 2.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (!timeline.p() && firstWindowIndex < windowCount) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }
        x0_2 newPlaybackInfo = playbackInfo.f(playbackState);
        long startPositionUs = y_2.B(-9223372036854775807L);
        n_2 shuffleOrder = player.H;
        f0_2 internalPlayer = player.k;
        // The holders, H, the first window index and the start position go in one message with
        // code 17 to player.k's handler. The message and the playback info set below are therefore
        // built from the same holders and index.
        f0_2.a_2 message = new f0_2.a_2(holders, shuffleOrder, firstWindowIndex, startPositionUs);
        internalPlayer.h.obtainMessage(17, message).a();
        player.z(
                newPlaybackInfo,
                0,
                1,
                !player.X.b.a.equals(newPlaybackInfo.b.a) && !player.X.a.p(),
                4,
                player.o(newPlaybackInfo),
                -1);
        player.w(false);
        player.B();

        // Attach the video output
        if (textureView == null) {
            player.B();
            player.u();
            player.x(null);
            player.t(0, 0);
        } else {
            player.u();
            player.N = textureView;
            // If a listener is already set, s1.l_2.e() is called before that listener is replaced
            // by player.v, which then receives the view's surface texture events.
            if (textureView.getSurfaceTextureListener() != null) {
                s1.l_2.e();
            }
            textureView.setSurfaceTextureListener(player.v);
            SurfaceTexture surfaceTexture;
            // A surface is created only when the view is available and returns a texture. It is
            // then handed to x, stored in M, and the view's current size is reported. Otherwise
            // the same null and 0 by 0 path as above is taken.
            if (textureView.isAvailable()) {
                surfaceTexture = textureView.getSurfaceTexture();
            } else {
                surfaceTexture = null;
            }
            if (surfaceTexture == null) {
                player.x(null);
                player.t(0, 0);
            } else {
                Surface surface = new Surface(surfaceTexture);
                player.x(surface);
                player.M = surface;
                player.t(textureView.getWidth(), textureView.getHeight());
            }
        }

        // Setup timeout
        Long timeoutMs = this.adConfig != null ? this.adConfig.timeoutMs : null;
        return new ExoPlayerResource(player, adView, timeoutMs, callback);
    }
}
