/*
 * Wraps an ExoPlayer that plays one movie URL on the main looper, tracking its own integer state
 * machine over ExoPlayer events. prepare loads until the first frame is rendered, which leaves the
 * player paused. After that, start and pause switch between playing and paused, and playback-state
 * callbacks handle stalls, completion and the end of a seek after restart. While stalled or
 * seeking, scheduleTimeout and checkTimeout poll every 500 ms against a deadline and report an
 * error once it passes. Every transition is mirrored to the video screen view and to the listener,
 * cast to AdMovieListener.
 */
package com.elvovia.ad.internal.movie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.AdMovieListener;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.ad.AdMovieConfig;
import com.elvovia.ad.internal.ad.MovieBufferConfig;
import com.elvovia.ad.internal.view.VideoScreenView;
import com.elvovia.ad.internal.view.VideoScreenView.BufferingRunnable;
import com.elvovia.ad.internal.view.VideoScreenView.HideScreenOffImageRunnable;
import com.elvovia.ad.internal.view.VideoScreenView.PauseViewRunnable;
import com.elvovia.ad.internal.view.VideoScreenView.ShowScreenOffImageRunnable;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

public class ExoMoviePlayer implements MoviePlayer2, Player.Listener {
    /**
     * Transitions in this class: INIT to FIRST_FRAME_RENDERING by prepare, then PAUSE on the first
     * frame. PAUSE and PLAYING swap by start and pause. PLAYING goes to STALL on buffering and to
     * COMPLETE on end. SEEKING comes from restart, and ERROR comes from a player error or a
     * timeout.
     */
    private static final int STATE_INIT = 1;
    private static final int STATE_FIRST_FRAME_RENDERING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_PREPARING_PLAYING = 4;
    private static final int STATE_PLAYING = 5;
    private static final int STATE_STALL = 6;
    private static final int STATE_STALL_PAUSE = 7;
    private static final int STATE_COMPLETE = 8;
    private static final int STATE_SEEKING = 9;
    private static final int STATE_ERROR = 10;

    @NonNull
    public final AdContext controller;

    @NonNull
    public final ExoPlayer exoPlayer;

    @Nullable
    public final AdMovieConfig adInfo;

    @NonNull
    public final MoviePlayerListener listener;

    @NonNull
    public final TextureView videoView;

    @NonNull
    public final VideoScreenView movieView;

    @NonNull
    public final Handler handler;

    /**
     * Read by every public method and callback to decide whether an event applies. Nothing in this
     * class moves out of ERROR once it is reached.
     */
    @NonNull
    public int state = STATE_INIT;

    /**
     * Non-null while a timeout check is armed; it doubles as the Handler token so pending checks
     * can be removed. While it is set, scheduleTimeout does nothing.
     */
    @Nullable
    public Object timeoutToken = null;

    /**
     * Absolute deadline in SystemClock.uptimeMillis time, fixed when the timeout is armed.
     */
    public long deadlineMillis = 0;

    public ExoMoviePlayer(
            @NonNull Context context, @NonNull DefaultMediaSourceFactory mediaSourceFactory,
            @NonNull TextureView videoView, @NonNull VideoScreenView movieView,
            @NonNull MoviePlayerListener listener, @NonNull String movieURL,
            @Nullable AdMovieConfig ai, @NonNull AdContext controller) {

        System.identityHashCode(this);
        this.videoView = videoView;
        this.movieView = movieView;
        this.listener = listener;
        this.adInfo = ai;
        this.controller = controller;

        ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(context);
        exoPlayerBuilder.setMediaSourceFactory(mediaSourceFactory);

        // Falls back to a default MovieBufferConfig when there is no ad config or it carries no
        // buffer settings.
        MovieBufferConfig bufferConfig = (adInfo != null ? adInfo.bufferConfig : null);
        if (bufferConfig == null) {
            bufferConfig = new MovieBufferConfig();
        }

        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // The builder checks the four values against each other: minBufferMs must be at least both
        // playback thresholds, and maxBufferMs at least minBufferMs, otherwise it throws.
        loadControlBuilder.setBufferDurationsMs(
                bufferConfig.minBufferMs,
                bufferConfig.maxBufferMs,
                bufferConfig.bufferForPlaybackMs,
                bufferConfig.bufferForPlaybackAfterRebufferMs);
        exoPlayerBuilder.setLoadControl(loadControlBuilder.build());

        // Building on the main looper makes every Player.Listener callback run on the main thread.
        // The handler below shares that looper, so state and the timeout fields are touched from
        // one thread only.
        exoPlayerBuilder.setLooper(Looper.getMainLooper());
        exoPlayer = exoPlayerBuilder.build();
        exoPlayer.setMediaItem(MediaItem.fromUri(movieURL));
        // With playWhenReady off, prepare only buffers and renders the first frame; playback
        // begins only when start calls play.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.addListener(this);
        exoPlayer.setVideoTextureView(videoView);
        handler = new Handler(exoPlayer.getApplicationLooper());
        state = STATE_INIT;
    }

    @Override
    public final void start() {
        // Any state other than PAUSE or STALL_PAUSE is ignored, so start during INIT or
        // FIRST_FRAME_RENDERING does nothing.
        if (state == STATE_PAUSE) {
            state = STATE_PLAYING;
            exoPlayer.play();
            movieView.resumeViewAndHideImage();
        } else if (state == STATE_STALL_PAUSE) {
            // Resuming a paused stall goes back to STALL and re-arms the timeout, because pause
            // removed it. The new deadline is counted from now.
            state = STATE_STALL;
            exoPlayer.play();
            this.scheduleTimeout();
        }
    }

    @Override
    public final void pause() {
        // Pause acts only while PLAYING or STALL; any other state is left unchanged and the
        // listener is not notified.
        if (state == STATE_PLAYING) {
            state = STATE_PAUSE;
            exoPlayer.pause();
            movieView.handler.post(new PauseViewRunnable(movieView));
            ((AdMovieListener) listener).onMoviePause(this);
        } else if (state == STATE_STALL) {
            state = STATE_STALL_PAUSE;
            exoPlayer.pause();
            ((AdMovieListener) listener).onMoviePause(this);
            // Removing the stall timeout here means time spent paused while buffering never counts
            // toward the deadline.
            if (timeoutToken != null) {
                handler.removeCallbacksAndMessages(timeoutToken);
                timeoutToken = null;
            }
        }
    }

    @Override
    public final int getPosition() {
        // ExoPlayer's long millisecond position is narrowed to int, so it would wrap only beyond
        // Integer.MAX_VALUE ms.
        return (int) exoPlayer.getCurrentPosition();
    }

    @Override
    public final void release() {
        // Cancels pending timeout checks and releases the player.
        handler.removeCallbacksAndMessages(null);
        timeoutToken = null;
        // The listener is detached before release so no callback reaches this object after the
        // player is gone.
        exoPlayer.removeListener(this);
        exoPlayer.release();
    }

    @Override
    public final void setSoundEnabled(final boolean enabled) {
        // Muting sets volume to 0 rather than pausing, so position and state are unaffected.
        this.exoPlayer.setVolume(enabled ? 1.0f : 0.0f);
    }

    @Override
    public final void prepare() {
        // prepare is accepted only in INIT; a second call returns without touching the player.
        if (state != STATE_INIT) {
            String.format("prepare unexpected state: %s",
                    state == STATE_INIT ? "INIT" :
                    state == STATE_FIRST_FRAME_RENDERING ? "FIRST_FRAME_RENDERING" :
                    state == STATE_PAUSE ? "PAUSE" :
                    state == STATE_PREPARING_PLAYING ? "PREPARING_PLAYING" :
                    state == STATE_PLAYING ? "PLAYING" :
                    state == STATE_STALL ? "STALL" :
                    state == STATE_STALL_PAUSE ? "STALL_PAUSE" :
                    state == STATE_COMPLETE ? "COMPLETE" :
                    state == STATE_ERROR ? "ERROR" :
                    state == STATE_SEEKING ? "SEEKING" : "");
            return;
        }
        // The state is set before exoPlayer.prepare so that onRenderedFirstFrame finds
        // FIRST_FRAME_RENDERING.
        state = STATE_FIRST_FRAME_RENDERING;
        exoPlayer.prepare();
    }

    @Override
    public final void restart() {
        // Rewinds to 0 while paused and waits in SEEKING until the player reports READY; calls
        // during SEEKING or ERROR are ignored.
        if (state == STATE_SEEKING || state == STATE_ERROR) return;
        state = STATE_SEEKING;
        exoPlayer.pause();
        exoPlayer.seekTo(0);
        // The texture view is reattached because completion clears it in onPlaybackStateChanged.
        exoPlayer.setVideoTextureView(videoView);
        movieView.handler.post(new BufferingRunnable(movieView));
        // If a timeout is already armed, for example by a stall, the existing deadline is kept
        // rather than restarted.
        this.scheduleTimeout();
    }

    public final void checkTimeout() {
        // Returns at once when no timeout is armed.
        if (this.timeoutToken == null) return;
        // Example: timeoutMillis 10000 armed at uptime 2000 gives deadline 12000. Checks run at
        // about 2000, 2500 and so on, and the first one after 12000, around 12500, reports
        // EXO_PLAYER_STALL_TIMEOUT.
        if (SystemClock.uptimeMillis() > deadlineMillis) {
            AdError2 e = new AdError2(
                    AdErrorCode.EXO_PLAYER_STALL_TIMEOUT, null, null, null);
            e.describe();
            // After a timeout no further check is posted and timeoutToken stays set, so polling
            // stops. The listener is told only if no error was reported before.
            if (state != STATE_ERROR) {
                state = STATE_ERROR;
                ((AdMovieListener) listener).onMovieError(e);
            }
        } else {
            // Check again in 500 ms; the token lets pending checks be cancelled.
            handler.postAtTime(this::checkTimeout, this.timeoutToken,
                    SystemClock.uptimeMillis() + 500);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Only the listed pairs of internal state and ExoPlayer state act; for example, buffering
        // while PAUSE does not become a stall.
        if (state == STATE_PLAYING && playbackState == Player.STATE_ENDED) {
            state = STATE_COMPLETE;
            // Detaching the texture view on completion is why restart must reattach it.
            this.exoPlayer.clearVideoTextureView(videoView);
            movieView.handler.post(new ShowScreenOffImageRunnable(movieView));
            ((AdMovieListener) listener).onMovieComplete();
        } else if (state == STATE_PLAYING && playbackState == Player.STATE_BUFFERING) {
            // A stall shows the buffering view, notifies the listener and arms the timeout.
            state = STATE_STALL;
            movieView.handler.post(new BufferingRunnable(movieView));
            ((AdMovieListener) listener).onMovieStall(this);
            this.scheduleTimeout();
        } else if (state == STATE_STALL && playbackState == Player.STATE_READY) {
            state = STATE_PLAYING;
            movieView.resumeViewAndHideImage();
            ((AdMovieListener) listener).onMovieStallEnd(this);
            if (timeoutToken != null) {
                handler.removeCallbacksAndMessages(timeoutToken);
                timeoutToken = null;
            }
        } else if (state == STATE_STALL_PAUSE && playbackState == Player.STATE_READY) {
            state = STATE_PAUSE;
            movieView.resumeView();
            ((AdMovieListener) listener).onMovieStallEnd(this);
            if (timeoutToken != null) {
                handler.removeCallbacksAndMessages(timeoutToken);
                timeoutToken = null;
            }
        } else if (state == STATE_SEEKING && playbackState == Player.STATE_READY) {
            state = STATE_PAUSE;
            movieView.handler.post(new HideScreenOffImageRunnable(movieView));
            ((AdMovieListener) listener).onMovieFirstFrame();
            if (timeoutToken != null) {
                handler.removeCallbacksAndMessages(timeoutToken);
                timeoutToken = null;
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Only the first frame after prepare counts; later renders arrive in other states and are
        // ignored.
        if (state != STATE_FIRST_FRAME_RENDERING) return;
        state = STATE_PAUSE;
        movieView.handler.post(new HideScreenOffImageRunnable(movieView));
        ((AdMovieListener) listener).onMovieFirstFrame();
    }

    public final void scheduleTimeout() {
        // No timeout without an ad config or a timeoutMillis value; repeated calls while armed
        // keep the first deadline.
        if (this.adInfo == null || adInfo.timeoutMillis == null || this.timeoutToken != null) return;
        timeoutToken = new Object();
        deadlineMillis = SystemClock.uptimeMillis() + adInfo.timeoutMillis;
        // The first check runs synchronously, and each later one is posted under timeoutToken.
        this.checkTimeout();
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException error) {
        // Each known ExoPlayer error code maps to the matching AdErrorCode; any code not listed
        // becomes EXO_PLAYER_UNKNOWN_ERROR.
        AdErrorCode adErrorCode =
                error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ? AdErrorCode.EXO_PLAYER_AUDIO_TRACK_INIT_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ? AdErrorCode.EXO_PLAYER_AUDIO_TRACK_WRITE_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_UNSPECIFIED ? AdErrorCode.EXO_PLAYER_UNSPECIFIED :
                error.errorCode == PlaybackException.ERROR_CODE_REMOTE_ERROR ? AdErrorCode.EXO_PLAYER_REMOTE_ERROR :
                error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ? AdErrorCode.EXO_PLAYER_BEHIND_LIVE_WINDOW :
                error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT ? AdErrorCode.EXO_PLAYER_TIMEOUT :
                error.errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK ? AdErrorCode.EXO_PLAYER_FAILED_RUNTIME_CHECK :
                error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED ? AdErrorCode.EXO_PLAYER_IO_UNSPECIFIED :
                error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ? AdErrorCode.EXO_PLAYER_IO_NETWORK_CONNECTION_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ? AdErrorCode.EXO_PLAYER_IO_NETWORK_CONNECTION_TIMEOUT :
                error.errorCode == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE ? AdErrorCode.EXO_PLAYER_IO_INVALID_HTTP_CONTENT_TYPE :
                error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ? AdErrorCode.EXO_PLAYER_IO_BAD_HTTP_STATUS :
                error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND ? AdErrorCode.EXO_PLAYER_IO_FILE_NOT_FOUND :
                error.errorCode == PlaybackException.ERROR_CODE_IO_NO_PERMISSION ? AdErrorCode.EXO_PLAYER_IO_NO_PERMISSION :
                error.errorCode == PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED ? AdErrorCode.EXO_PLAYER_IO_CLEARTEXT_NOT_PERMITTED :
                error.errorCode == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE ? AdErrorCode.EXO_PLAYER_IO_READ_POSITION_OUT_OF_RANGE :
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ? AdErrorCode.EXO_PLAYER_PARSING_CONTAINER_MALFORMED :
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ? AdErrorCode.EXO_PLAYER_PARSING_MANIFEST_MALFORMED :
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ? AdErrorCode.EXO_PLAYER_PARSING_CONTAINER_UNSUPPORTED :
                error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED ? AdErrorCode.EXO_PLAYER_PARSING_MANIFEST_UNSUPPORTED :
                error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ? AdErrorCode.EXO_PLAYER_DECODER_INIT_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED ? AdErrorCode.EXO_PLAYER_DECODER_QUERY_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ? AdErrorCode.EXO_PLAYER_DECODING_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ? AdErrorCode.EXO_PLAYER_DECODING_FORMAT_EXCEEDS_CAPABILITIES :
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ? AdErrorCode.EXO_PLAYER_DECODING_FORMAT_UNSUPPORTED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_UNSPECIFIED ? AdErrorCode.EXO_PLAYER_DRM_UNSPECIFIED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED ? AdErrorCode.EXO_PLAYER_DRM_SCHEME_UNSUPPORTED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED ? AdErrorCode.EXO_PLAYER_DRM_PROVISIONING_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR ? AdErrorCode.EXO_PLAYER_DRM_CONTENT_ERROR :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED ? AdErrorCode.EXO_PLAYER_DRM_LICENSE_ACQUISITION_FAILED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION ? AdErrorCode.EXO_PLAYER_DRM_DISALLOWED_OPERATION :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR ? AdErrorCode.EXO_PLAYER_DRM_SYSTEM_ERROR :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED ? AdErrorCode.EXO_PLAYER_DRM_DEVICE_REVOKED :
                error.errorCode == PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED ? AdErrorCode.EXO_PLAYER_DRM_LICENSE_EXPIRED : AdErrorCode.EXO_PLAYER_UNKNOWN_ERROR;

        AdError2 e = new AdError2(adErrorCode, null, error, null);
        e.describe();
        // Only the first error is forwarded to the listener; later ones are still described but
        // not reported.
        if (state != STATE_ERROR) {
            state = STATE_ERROR;
            ((AdMovieListener) listener).onMovieError(e);
        }
    }
}
