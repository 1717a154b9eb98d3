/*
 * Runnable that sends onMovieStallEnd for a PartialCacheMoviePlayer to its listener; buffer-ready
 * callbacks post it on the main handler.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class PlayingRunnable implements Runnable {
    public final PartialCacheMoviePlayer player;
    public PlayingRunnable(final PartialCacheMoviePlayer player) {
        this.player = player;
    }
    @Override public void run() {
        ((AdMovieListener) player.listener).onMovieStallEnd(player);
    }
}
