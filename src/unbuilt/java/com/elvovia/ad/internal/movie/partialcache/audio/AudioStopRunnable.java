/*
 * Tears down an AudioOutput on its own thread: stops and releases the AudioTrack, then quits the
 * thread and drops its Handler.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.AudioTrack;
import android.os.HandlerThread;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.PriorityLevels;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;

public final class AudioStopRunnable implements Runnable {
    public final AudioOutput audioOutput;

    public AudioStopRunnable(AudioOutput audioOutput) {
        this.audioOutput = audioOutput;
    }

    @Override
    public void run() {
        final AudioOutput output = this.audioOutput;
        // The path follows the index PriorityLevels.indexOf gives: indices 0 and 3 return without
        // releasing anything, 1 and 2 set state 1 or 4, and any other index continues with the
        // state unchanged.
        switch (PriorityLevels.indexOf(output.state)) {
            case 0:
                // no-op
                return;
            case 1:
                output.state = 1;
                break;
            case 2:
                output.state = 4;
                break;
            case 3:
                // no-op
                return;
            default:
                break;
        }
        AudioTrack track = output.audioTrack;
        if (null != track) {
            try {
                track.stop();
            } catch (Exception e) {
                // report to the decoder without changing the output state.
                final AdError2 error = new AdError2(AdErrorCode.AUDIO_TRACK_STOP_ERROR, null, e, null);
                final AudioDecoder decoder = (AudioDecoder) output.owner;
                if (decoder.state != 5 && decoder.state != 6) {
                    decoder.state = 5;
                    ((PartialCacheMoviePlayer) decoder.player.taskRunnable).handleError(error);
                }
            }
            // Release runs even when stop threw, so the track is freed either way.
            track.release();
            output.audioTrack = null;
        }
        final HandlerThread t = output.thread;
        if (null == t) {
            return;
        }
        // Quitting the looper discards messages still queued behind this one, and the cleared
        // handler keeps stop from posting again.
        t.quit();
        output.thread = null;
        output.handler = null;
    }
}
