/*
 * Runnable that forwards the error held by a PartialCacheMoviePlayer.ErrorNotifier to the listener
 * of that notifier's player.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.AdMovieListener;

public final class ErrorRunnable implements Runnable {
    public final PartialCacheMoviePlayer.ErrorNotifier notifier;
    public ErrorRunnable(final PartialCacheMoviePlayer.ErrorNotifier notifier) {
        this.notifier = notifier;
    }
    @Override
    public void run() {
        ((AdMovieListener) this.notifier.outer.listener).onMovieError(this.notifier.error);
    }
}
