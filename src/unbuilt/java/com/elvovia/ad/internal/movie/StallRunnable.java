/*
 * Runnable that reports a stall of a PartialCacheMoviePlayer to its listener, cast to
 * AdMovieListener.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class StallRunnable implements Runnable {
    public final PartialCacheMoviePlayer player;
    public StallRunnable(final PartialCacheMoviePlayer player) {
        this.player = player;
    }
    @Override public void run() {
        ((AdMovieListener) this.player.listener).onMovieStall(this.player);
    }
}
