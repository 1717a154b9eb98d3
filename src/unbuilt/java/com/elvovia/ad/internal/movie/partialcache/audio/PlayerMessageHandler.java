/*
 * Runs on the audio player's handler after the decoder's first non-empty output, clearing the
 * movie player's audio buffering flag and, in one state, announcing readiness.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import com.elvovia.ad.internal.PriorityLevels;
import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.movie.MoviePlayerReadyEvent;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;

public final class PlayerMessageHandler implements HandlerCallback<PartialCacheMovie> {
    public final PartialCacheAudioPlayer player;

    public PlayerMessageHandler(PartialCacheAudioPlayer player) {
        this.player = player;
    }
    @Override
    public void handleMessage(PartialCacheMovie data) {
        // Index 4 clears buffering silently while index 3 also dispatches MoviePlayerReadyEvent;
        // both move the player to state 6, and any other index leaves it unchanged.
        switch (PriorityLevels.indexOf(player.state)) {
            case 4: {
                player.state = 6;
                ((PartialCacheMoviePlayer) player.taskRunnable).bufferingState.audioBuffering = false;
                break;
            }
            case 3:
                // audio became ready: notify the movie player.
            {
                player.state = 6;
                final PartialCacheMoviePlayer moviePlayer = (PartialCacheMoviePlayer) player.taskRunnable;
                moviePlayer.bufferingState.audioBuffering = false;
                moviePlayer.dispatchEvent(new MoviePlayerReadyEvent(moviePlayer));
                break;
            }
            default:
                // do nothing
                break;
        }
    }
}
