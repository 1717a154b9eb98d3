/*
 * Runnable that reports the first rendered frame of a PartialCacheMoviePlayer to its listener,
 * cast to AdMovieListener.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class FirstFrameRunnable implements Runnable {
    public final PartialCacheMoviePlayer player;
    public FirstFrameRunnable(final PartialCacheMoviePlayer player) {
        this.player = player;
    }
    @Override public void run() {
        ((AdMovieListener) this.player.listener).onMovieFirstFrame();
    }
}
