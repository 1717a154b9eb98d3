/*
 * Holds the audio side of the partial-cache movie player: the Handler on which decoder readiness
 * is processed, the movie whose sample queue and decoder it uses, and the movie player that
 * receives its errors and events.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.PriorityLevels;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;

public final class PartialCacheAudioPlayer implements AudioDecoder.DecoderListener {
    public interface PlayerListener {

    }

    @NonNull
    public final Handler handler;
    @NonNull
    public final PartialCacheMovie decoderMovie;
    @NonNull
    public final PlayerListener taskRunnable;

    @NonNull
    public int state = 1;


    public PartialCacheAudioPlayer(@NonNull final Looper looper, @NonNull PartialCacheMovie decoderMovie,
                                   @NonNull final PlayerListener movieHandler) {
        this.handler = new Handler(looper);
        this.decoderMovie = decoderMovie;
        this.taskRunnable = movieHandler;
    }

    /**
     * Index from PriorityLevels.indexOf: 1 and 7 keep their state, 3 to 5 stop the movie's audio
     * decoder and set state 3, any other index changes nothing.
     */
    public void updateState(PartialCacheMovie movie) {
        switch (PriorityLevels.indexOf(state)) {
            case 1:
                state = 1;
                break;
            case 7:
                state = 7;
                break;
            case 3:
            case 4:
            case 5:
                movie.audioDecoder.stop();
                state = 3;
                break;
            default:
                break;
        }
    }
}
