/*
 * Writes one block of decoded PCM bytes to the current AudioTrack on the output thread and maps
 * write error codes to AdErrorCode values for reportError.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.AudioTrack;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;

public final class AudioWriteRunnable implements Runnable {
    public final AudioOutput audioOutput;
    public final byte[] data;

    public AudioWriteRunnable(AudioOutput audioOutput, final byte[] data) {
        this.audioOutput = audioOutput;
        this.data = data;
    }

    @Override
    public void run() {
        final AudioOutput output = this.audioOutput;
        // Dropped when the output is not running or no track exists, for example after a failed
        // track creation.
        if (output.state != 2) {
            return;
        }
        AudioTrack track = output.audioTrack;
        if (null == track) {
            return;
        }
        int written = track.write(data, 0, data.length);
        final AdError2 e;
        switch (written) {
            case AudioTrack.ERROR:
                e = new AdError2(AdErrorCode.AUDIO_TRACK_WRITE_ERROR, null, null, null);
                break;
            case AudioTrack.ERROR_BAD_VALUE:
                e = new AdError2(AdErrorCode.AUDIO_TRACK_WRITE_BAD_VALUE, null, null, null);
                break;
            case AudioTrack.ERROR_INVALID_OPERATION:
                e = new AdError2(AdErrorCode.AUDIO_TRACK_WRITE_INVALID_OPERATION, null, null, null);
                break;
            case AudioTrack.ERROR_DEAD_OBJECT:
                e = new AdError2(AdErrorCode.AUDIO_TRACK_WRITE_DEAD_OBJECT, null, null, null);
                break;
            // Any other result, including a byte count shorter than the data, counts as success.
            default:
                // success, do nothing
                return;
        }
        // reportError moves the output to state 3, so later writes return early.
        AudioOutput.reportError(output, e);
    }
}
