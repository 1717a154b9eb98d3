/*
 * Runnable that reports movie completion of a PartialCacheMoviePlayer to its listener, cast to
 * AdMovieListener.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class CompleteRunnable implements Runnable {
    public final PartialCacheMoviePlayer player;
    public CompleteRunnable(final PartialCacheMoviePlayer player) {
        this.player = player;
    }
    @Override public void run() {
        ((AdMovieListener) this.player.listener).onMovieComplete();
    }
}
