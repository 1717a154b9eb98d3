/*
 * Drives a MediaCodec audio decode for the partial-cache movie player. Input samples come from the
 * movie's audio SampleTimeQueue, decoded PCM is copied out and posted to an AudioOutput thread,
 * and format changes rebuild the AudioTrack there. The int state gates every callback: start moves
 * 1 to 2, the first non-empty output moves 2 to 3, an error sets 5 and stop after an error sets 6.
 * Callbacks in states 1, 5 and 6, or from a codec other than the current one, are ignored.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheSample;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.CodecDecoder;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.Decoder;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.InputBuffer;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.OutputBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class AudioDecoder implements Decoder.Listener, AudioOutputOwner {
    public interface DecoderListener {
    }

    @NonNull
    public final PartialCacheAudioPlayer player;
    @NonNull
    public final Looper looper;
    /**
     * Deferred output events; once one is queued, every later buffer and format change queues
     * behind it so their order is kept.
     */
    @NonNull
    public final ArrayDeque pendingEvents;
    @NonNull
    public int state;
    @NonNull
    public final MediaFormat format;
    @Nullable
    public AudioOutput output;
    @Nullable
    public CodecDecoder codec;
    /**
     * Reset to 0 by start; a buffer stamped earlier than this is queued instead of written.
     */
    public long lastPresentationTimeUs;

    public AudioDecoder(@NonNull MediaFormat audioFormat, @NonNull Looper looper,
             @NonNull PartialCacheAudioPlayer audioPlayer) {
        this.format = audioFormat;
        state = 1;
        this.looper = looper;
        this.player = audioPlayer;
        pendingEvents = new ArrayDeque();
    }

    /**
     * Type 1 carries an output buffer, type 2 a new output format.
     */
    public final class QueuedDecoderEvent {
        public final int type;
        @Nullable
        public final OutputBuffer buffer;
        @Nullable
        public final MediaFormat format;

        public QueuedDecoderEvent(final int type, @Nullable final OutputBuffer buffer, @Nullable final MediaFormat format) {
            this.type = type;
            this.buffer = buffer;
            this.format = format;
        }
    }

    /**
     * starts audio decoder.
     */
    public void start() {
        // Start only from state 1; a call while running or after an error does nothing.
        if (state != 1) {
            return;
        }
        state = 2;
        lastPresentationTimeUs = 0;
        pendingEvents.clear();
        String mime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec;
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            // Without a decoder for the MIME type the movie player gets
            // AUDIO_DECODER_CREATION_ERROR and no codec or output is created.
            final AdError2 cause = new AdError2(AdErrorCode.AUDIO_DECODER_CREATION_ERROR, null, e, null);
            ((PartialCacheMoviePlayer) player.taskRunnable).handleError(cause);
            return;
        }
        CodecDecoder codecWrapper = new CodecDecoder(codec, this, looper);
        this.codec = codecWrapper;
        codecWrapper.configure(this.format, null);
        AudioOutput output = new AudioOutput(this);
        this.output = output;
        // A fresh AudioOutput is in state 1, so this sets up its thread; state must be 2 before
        // posting because the output runnables return early otherwise.
        if (output.state == 1) {
            // start the audio output thread.
            output.thread = new HandlerThread(output.tag);
            output.thread.start();
            output.handler = new Handler(output.thread.getLooper());
            output.state = 2;
            // The first AudioTrack is built on the output thread from the input format.
            output.handler.post(new AudioTrackStartRunnable(output, format));
        }
    }

    /**
     * stops audio decoder.
     */
    public void stop() {
        // Nothing to release when idle or already stopped after an error.
        if (state == 1 || state == 6) {
            return;
        }
        // Stopping from the error state moves to 6 so errors stay suppressed; otherwise back to 1
        // so start can run again.
        if (state == 5) {
            state = 6;
        } else {
            state = 1;
        }
        final CodecDecoder codecWrapper = this.codec;
        if (null != codecWrapper) {
            // With the field cleared, late callbacks from the released codec fail the identity
            // check.
            codecWrapper.release();
            this.codec = null;
        }
        final AudioOutput output = this.output;
        if (null != output) {
            final Handler handler = output.handler;
            if (null != handler) {
                // Posted at the front so teardown runs ahead of writes or track starts already
                // queued on the output thread.
                handler.postAtFrontOfQueue(new AudioStopRunnable(output));
            }
            this.output = null;
        }
        pendingEvents.clear();
    }

    // ================================== decoder message handlers ===========================================

    @Override
    public void onOutputBufferAvailable(@NonNull Decoder codec, @NonNull OutputBuffer buffer) {
        if (state == 1 || state == 5 || state == 6) {
            return;
        }
        if (this.codec != codec) {
            // ignore events from a codec other than the current one.
            return;
        }
        if (0 == buffer.info.size) {
            // ignore empty buffers.
            return;
        }

        boolean needToNotify = false;
        // The first non-empty buffer marks audio as ready; the player is notified once, after this
        // buffer is handled.
        if (state == 2) {
            state = 3;
            needToNotify = true;
        }
        // Direct path: the bytes are copied and the codec buffer released at once, because the
        // write happens later on the output thread. Example: offset 0, size 4096 gives a 4096-byte
        // array.
        if (pendingEvents.isEmpty() && buffer.info.presentationTimeUs >= lastPresentationTimeUs) {
            final AudioOutput output = this.output;

            final int bufferId = buffer.index;
            ByteBuffer buf = this.codec.getOutputBuffer(bufferId);
            buf.position(buffer.info.offset);
            int len = buffer.info.size;
            final byte[] audioData = new byte[len];
            buf.get(audioData, 0, len);
            this.codec.releaseOutputBuffer(buffer, false);
            output.handler.post(new AudioWriteRunnable(output, audioData));
        } else {
            // when there is a pending event, we have to keep the order,
            // so put it aside for now and delay the output later.
            pendingEvents.addLast(new QueuedDecoderEvent(1, buffer, null));
        }
        if (needToNotify) {
            final PartialCacheAudioPlayer player = this.player;
            player.handler.post(new PlayerTaskRunnable(player, new PlayerMessageHandler(player)));
        }
    }

    @Override
    public boolean onInputBufferAvailable(@NonNull Decoder codec, @NonNull InputBuffer buffer) {
        if (state == 1 || state == 5 || state == 6) {
            return false;
        }
        if (this.codec != codec) {
            // ignore buffers from a codec other than the current one.
            return false;
        }

        // Moving the sample to the input queue records it as handed to the codec, so
        // pollSamplesUntil can move it back to the output queue.
        final SampleTimeQueue queue = player.decoderMovie.audioSampleQueue;
        final PartialCacheSample sample = queue.outputQueue.pollFirst();
        if (sample != null) {
            queue.inputQueue.addLast(sample);
            ByteBuffer buf = buffer.buffer;
            // Rewind before the copy so data starts at index 0, and again after so the codec reads
            // from the start.
            buf.rewind();
            buf.put(sample.data, sample.offset, sample.size);
            buf.rewind();
            this.codec.queueInputBuffer(buffer, sample, sample.size);

            return true;
        }
        // No sample is waiting, so no input was queued.
        return false;
    }

    @Override
    public void onOutputFormatChanged(@NonNull Decoder codec, @NonNull MediaFormat newFormat) {
        if (state == 1 || state == 5 || state == 6) {
            return;
        }
        if (this.codec != codec) {
            // ignore events from a codec other than the current one.
            return;
        }
        // Posted directly only when nothing is deferred; the output thread then replaces the
        // AudioTrack for the new format.
        if (pendingEvents.isEmpty()) {
            final AudioOutput output = this.output;
            output.handler.post(new AudioTrackStartRunnable(output, newFormat));
        } else {
            // when there is a pending event, we have to keep the order,
            // so put it aside for now and delay the output later.
            pendingEvents.addLast(new QueuedDecoderEvent(2, null, newFormat));
        }
    }


    @Override
    public void onError(@NonNull AdError2 e) {
        // Only the first error is forwarded; setting 5 first also makes later callbacks return
        // early.
        if (state == 6 || state == 5) {
            return;
        }
        state = 5;
        final AdError2 cause = new AdError2(AdErrorCode.AUDIO_DECODER_ERROR, null, null, e);
        ((PartialCacheMoviePlayer) player.taskRunnable).handleError(cause);
    }
}
