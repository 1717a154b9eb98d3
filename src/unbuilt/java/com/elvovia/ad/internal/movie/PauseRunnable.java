/*
 * Runnable that tells a PartialCacheMoviePlayer's listener, cast to AdMovieListener, that the
 * movie paused.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class PauseRunnable implements Runnable {
    public final PartialCacheMoviePlayer player;
    public PauseRunnable(final PartialCacheMoviePlayer player) {
        this.player = player;
    }
    @Override public void run() {
        ((AdMovieListener) player.listener).onMoviePause(player);
    }
}
