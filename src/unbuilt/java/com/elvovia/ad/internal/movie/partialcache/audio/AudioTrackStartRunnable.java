/*
 * Builds and starts a streaming AudioTrack on the output thread for a decoded MediaFormat,
 * replacing any existing track; AudioDecoder posts it at start and on each output format change.
 * Each failure is reported through AudioOutput.reportError and ends the start without a playing
 * track.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;

public final class AudioTrackStartRunnable implements Runnable {
    public final AudioOutput audioOutput;

    public final MediaFormat format;

    public AudioTrackStartRunnable(AudioOutput output, MediaFormat format) {
        this.audioOutput = output;
        this.format = format;
    }

    @Override
    public void run() {

        final AudioOutput output = this.audioOutput;
        // Skipped unless running, so a start queued behind an error or a stop does nothing.
        if (output.state != 2) {
            return;
        }
        AudioTrack track = output.audioTrack;
        // An existing track belongs to the previous format and is stopped and released before the
        // new one is built.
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
            track.release();
            output.audioTrack = null;
        }
        // PCM 16-bit is assumed when the format states no encoding.
        int pcmEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
            pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
        }
        int numChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int channelConfig;
        // Only 1 and 2 channels map directly; any other count falls back to mono.
        if (numChannels == 1) {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_MONO;
        } else if (numChannels == 2) {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_MONO;
        }
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        // Example: 44100 Hz stereo 16-bit asks for the smallest buffer for that layout, which
        // becomes the track's buffer size below; either error result ends the start with a report.
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, pcmEncoding);
        if (minSize == AudioTrack.ERROR_BAD_VALUE) {
            AudioOutput.reportError(output, new AdError2(AdErrorCode.AUDIO_TRACK_MIN_BUFFER_SIZE_BAD_VALUE, null, null, null));
            return;
        } else if (minSize == AudioTrack.ERROR) {
            AudioOutput.reportError(output, new AdError2(AdErrorCode.AUDIO_TRACK_MIN_BUFFER_SIZE_ERROR, null, null, null));
            return;
        }
        AudioTrack a;
        try {
            // The field is set in the same expression, so a later failure still leaves this track
            // for AudioStopRunnable to release.
            a = output.audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfig,
                    pcmEncoding,
                    minSize,
                    AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            AudioOutput.reportError(output, new AdError2(AdErrorCode.AUDIO_TRACK_CREATION_ERROR, null, e, null));
            return;
        }
        // The period is in frames, so sampleRate frames gives one notification per second of
        // audio; EMPTY_LISTENER ignores them.
        if (a.setPositionNotificationPeriod(sampleRate) == AudioTrack.ERROR_INVALID_OPERATION) {
            AudioOutput.reportError(output, new AdError2(AdErrorCode.AUDIO_TRACK_SET_NOTIFICATION_PERIOD_ERROR, null, null, null));
            return;
        }
        a.setPlaybackPositionUpdateListener(AudioOutput.EMPTY_LISTENER);
        try {
            a.play();
        } catch (Exception e) {
            AudioOutput.reportError(output, new AdError2(AdErrorCode.AUDIO_TRACK_PLAY_ERROR, null, e, null));
        }
    }
}
