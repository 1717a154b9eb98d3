/*
 * Handles a buffer-ready result for a PartialCacheMoviePlayer: unless the player is in ERROR, it
 * fills buffers up to the position plus the stall timeout. Only when that fill succeeds does it
 * cancel the stall check and leave STALL or STALL_PAUSE.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;

public final class SecondBufferReadyCallback implements HandlerCallback {
    public final PartialCacheMoviePlayer outer;
    public SecondBufferReadyCallback(final PartialCacheMoviePlayer outer) {
        this.outer = outer;
    }
    @Override public void onResult(Object message) {
        PartialCacheMovie m = (PartialCacheMovie)message;
        if (outer.state == PartialCacheMoviePlayer.PlayerState.ERROR) return;
        // For example, position 2000 with stallTimeout 4000 fills up to 6000; a false result
        // leaves the stall and its pending check in place.
        if (!outer.fillBuffers(m.position + outer.stallTimeout)) return;
        // reset the stall check
        if (outer.stallToken != null) {
            outer.workerHandler.removeCallbacksAndMessages(outer.stallToken);
            outer.stallToken = null;
        }

        // A playing stall needs a fresh surface before playback, while a paused stall simply
        // becomes PAUSE; both notify the listener that the stall ended.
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
