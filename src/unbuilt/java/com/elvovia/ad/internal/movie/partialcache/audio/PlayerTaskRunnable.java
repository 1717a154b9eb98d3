/*
 * Runs a PlayerMessageHandler against the player's movie on the player's handler thread.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;

public final class PlayerTaskRunnable implements Runnable {
    public final PartialCacheAudioPlayer player;
    public final PlayerMessageHandler callback;

    public PlayerTaskRunnable(PartialCacheAudioPlayer player,
                              PlayerMessageHandler callback) {
        this.player = player;
        this.callback = callback;
    }
    @Override
    public void run() {
        // Catching Throwable turns even Errors into an uncaught-exception AdError2 for the movie
        // player, so nothing escapes to the looper.
        try {
            callback.handleMessage(player.decoderMovie);
        }
        catch (Throwable t) {
            ((PartialCacheMoviePlayer) player.taskRunnable).handleError(new AdError2(
                    AdErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION,
                    null, t, null));
        }
    }
}
