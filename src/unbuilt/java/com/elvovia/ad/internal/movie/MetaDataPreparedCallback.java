/*
 * Handles the metadata result for a PartialCacheMoviePlayer, and only while it is
 * WAITING_METADATA. It moves the player to REQUESTING_SURFACE_FOR_FIRST_FRAME, creates the video
 * renderer, requests a surface, sets up audio decoding when an audio format exists, and then
 * starts filling buffers.
 */
package com.elvovia.ad.internal.movie;

import android.media.MediaFormat;
import android.os.Handler;

import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;
import com.elvovia.ad.internal.movie.partialcache.audio.AudioDecoder;
import com.elvovia.ad.internal.movie.partialcache.video.VideoCacheRenderer;
import com.elvovia.ad.internal.movie.partialcache.video.VideoCacheSink;

public final class MetaDataPreparedCallback implements HandlerCallback {
    public final PartialCacheMoviePlayer outer;
    public final MediaFormat videoFormat, audioFormat;
    public MetaDataPreparedCallback(final PartialCacheMoviePlayer outer,
                                    final MediaFormat videoFormat, final MediaFormat audioFormat) {
        this.outer = outer;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
    }
    @Override public void onResult(Object message) {
        PartialCacheMovie m = (PartialCacheMovie)message;
        // A result arriving in any other state is dropped, so a repeated callback cannot create a
        // second renderer.
        if (outer.state != PartialCacheMoviePlayer.PlayerState.WAITING_METADATA) {
            String.format("onMetaDataPrepared unexpected state: %s",
                    outer.state.toString());
            return;
        }
        outer.state = PartialCacheMoviePlayer.PlayerState.REQUESTING_SURFACE_FOR_FIRST_FRAME;

        VideoCacheSink vc = outer.videoController;
        // The renderer gets a new Handler on the video sink's looper, so its work runs on the
        // sink's thread.
        m.videoRenderer = new VideoCacheRenderer(videoFormat, new Handler(vc.handler.getLooper()), vc);

        outer.surfaceRequester.requestSurface();

        final boolean audioExists = audioFormat != null;
        outer.audioBuffer.hasAudio = audioExists;
        // hasAudio is set whenever an audio format exists, but a decoder is created only while the
        // audio controller state is 1. It becomes 3 for a cached movie and 7 otherwise.
        if (audioExists && outer.audioController.state == 1) {
            // setup audio controller
            outer.audioController.state =
                    m.cached ? 3 : 7;
            m.audioDecoder = new AudioDecoder(audioFormat,
                    outer.audioController.handler.getLooper(), outer.audioController);
        }

        // fill everything up to the stall timeout
        outer.fillBuffers(m.position + outer.stallTimeout);
    }
}
