/*
 * Holds an audio output thread, its Handler and the current AudioTrack, plus a state the output
 * runnables check: 1 when created, 2 once AudioDecoder starts the thread, 3 after reportError, and
 * 1 or 4 after AudioStopRunnable. Runnables posted to the handler read and change these fields on
 * that thread.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;

/**
 * audio output to audio track.
 */
public final class AudioOutput {
    @NonNull
    public final AudioOutputOwner owner;
    @NonNull
    public int state;
    @NonNull
    public final String tag;
    @Nullable
    public HandlerThread thread;

    @Nullable
    public Handler handler;
    @Nullable
    public AudioTrack audioTrack;

    public AudioOutput(@NonNull final AudioOutputOwner owner) {
        // The identity hash makes the tag unique per instance; it names the output thread.
        tag = AudioOutput.class.getName() + System.identityHashCode(this);
        this.owner = owner;
        this.state = 1;
    }

    public static final AudioTrack.OnPlaybackPositionUpdateListener EMPTY_LISTENER = new AudioTrack.OnPlaybackPositionUpdateListener() {
        @Override
        public void onPeriodicNotification(AudioTrack track) {
            // do nothing
        }

        @Override
        public void onMarkerReached(AudioTrack track) {
            // do nothing
        }
    };

    public static void reportError(final AudioOutput self, final AdError2 e) {
        // Only the first error while active is forwarded; state 3 then makes queued writes and
        // track starts return early.
        final boolean shouldStop = self.state != 3 && self.state != 4;
        if (shouldStop) {
            self.state = 3;
            final AudioDecoder decoder = (AudioDecoder) self.owner;
            if (decoder.state != 5 && decoder.state != 6) {
                decoder.state = 5;
                ((PartialCacheMoviePlayer) decoder.player.taskRunnable).handleError(e);
            }
        }
    }
}
