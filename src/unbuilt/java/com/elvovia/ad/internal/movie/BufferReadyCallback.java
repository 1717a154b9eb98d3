/*
 * Handles a "buffer ready" result for a PartialCacheMoviePlayer: unless the player is in ERROR, it
 * tries to fill buffers up to the current position plus the stall timeout. Only when fillBuffers
 * returns true does it cancel the pending stall check and leave a stall, either to request a
 * surface and resume playing or to return to PAUSE.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;

public final class BufferReadyCallback implements HandlerCallback {
    public final PartialCacheMoviePlayer outer;
    public BufferReadyCallback(final PartialCacheMoviePlayer outer) {
        this.outer = outer;
    }
    @Override public void onResult(Object message) {
        PartialCacheMovie m = (PartialCacheMovie)message;
        if (outer.state == PartialCacheMoviePlayer.PlayerState.ERROR) return;
        // For example, position 5000 and stallTimeout 3000 ask for buffers up to 8000; a false
        // result keeps the stall state and its stall check untouched.
        if (!outer.fillBuffers(m.position + outer.stallTimeout)) return;
        // reset the stall check
        if (outer.stallToken != null) {
            outer.workerHandler.removeCallbacksAndMessages(outer.stallToken);
            outer.stallToken = null;
        }

        // Both branches post PlayingRunnable, so the listener hears onMovieStallEnd whether or not
        // playback was paused during the stall.
        if (outer.state == PartialCacheMoviePlayer.PlayerState.STALL) {
            outer.state = PartialCacheMoviePlayer.PlayerState.REQUESTING_SURFACE_FOR_PLAYING;
            outer.surfaceRequester.requestSurface();
            outer.viewController.resumeView();
            outer.mainHandler.post(new PlayingRunnable(outer));
        } else if (outer.state == PartialCacheMoviePlayer.PlayerState.STALL_PAUSE) {
            outer.state = PartialCacheMoviePlayer.PlayerState.PAUSE;
            outer.viewController.resumeView();
            outer.mainHandler.post(new PlayingRunnable(outer));
        }
    }
}
