/*
 * Plays a partially cached ad movie by coordinating a sample loader, an audio player, a video sink
 * and a sync clock through one PlayerState machine. Public commands are posted to workerHandler
 * through runOnWorkerThread, so they run one at a time on that looper, and failures go to
 * handleError. Surface callbacks are registered on the same handler and move the player between
 * the surface-requesting and rendering states. fillBuffers pulls samples from the loader's
 * SampleBuffer into audioBuffer and videoBuffer up to a target position. Overlay changes go
 * through viewController's handler, and pause, error and first-frame runnables are posted to
 * mainHandler.
 */
package com.elvovia.ad.internal.movie;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.EnumOrdinals;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdExtras;
import com.elvovia.ad.internal.ad.AdMovieConfig;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.context.AdPlaybackContext;
import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.http.movcache.MovieCacheManager;
import com.elvovia.ad.internal.movie.partialcache.LoaderTask;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheLoader;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheLoaderListener;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheSample;
import com.elvovia.ad.internal.movie.partialcache.SampleBuffer;
import com.elvovia.ad.internal.movie.partialcache.StartLoadingTask;
import com.elvovia.ad.internal.movie.partialcache.StopLoadingTask;
import com.elvovia.ad.internal.movie.partialcache.SyncClock;
import com.elvovia.ad.internal.movie.partialcache.UrgentLoaderTask;
import com.elvovia.ad.internal.movie.partialcache.audio.PartialCacheAudioPlayer;
import com.elvovia.ad.internal.movie.partialcache.audio.SampleTimeQueue;
import com.elvovia.ad.internal.movie.partialcache.video.VideoCacheRenderer;
import com.elvovia.ad.internal.movie.partialcache.video.VideoCacheSink;
import com.elvovia.ad.internal.movie.partialcache.video.VideoSampleQueue;
import com.elvovia.ad.internal.view.PauseOverlayRunnable;
import com.elvovia.ad.internal.view.ShowOverlayRunnable;
import com.elvovia.ad.internal.view.VideoScreenView;

import java.util.ArrayDeque;

/**
 * Implements the listener interfaces of the loader, sync clock, surface holder, video sink and
 * audio player, and the constructor hands `this` to each of them, so every component reports back
 * to this one object.
 */
public final class PartialCacheMoviePlayer
        implements MoviePlayer2,
        PartialCacheLoaderListener,
        SyncClock.Listener,
        SurfaceHolderTexture.SurfaceListener,
        VideoCacheSink.Listener,
        PartialCacheAudioPlayer.PlayerListener {

    @NonNull
    public final AdContext adSession;

    /**
     * Playback phases. The shown transitions include FIRST_FRAME_RENDERING to PAUSE once the first
     * frame is ready, PAUSE through REQUESTING_SURFACE_FOR_PLAYING and VIDEO_PREPARING to
     * AUDIO_PREPARING on start, STALL and STALL_PAUSE for waiting, and ERROR set by handleError.
     */
    public enum PlayerState {
        INIT,
        WAITING_METADATA,
        REQUESTING_SURFACE_FOR_FIRST_FRAME,
        FIRST_FRAME_RENDERING,
        PAUSE,
        REQUESTING_SURFACE_FOR_PLAYING,
        VIDEO_PREPARING,
        AUDIO_PREPARING,
        PLAYING,
        COMPLETE,
        STALL,
        STALL_PAUSE,
        ERROR,
    }

    @NonNull
    public final Handler mainHandler;

    /**
     * Uptime in milliseconds, from SystemClock.uptimeMillis, at which a stall resumed by start()
     * counts as timed out.
     */
    public long stallDeadline;

    public final long stallTimeout;

    @NonNull
    public final PartialCacheMovie sharedState;

    @NonNull
    public final PartialCacheAudioPlayer audioController;

    @NonNull
    public final VideoCacheSink videoController;

    @NonNull
    public final Handler workerHandler;

    @NonNull
    public final VideoScreenView viewController;

    @NonNull
    public final SurfaceHolderTexture surfaceRequester;

    @NonNull
    public final PartialCacheLoader metadataLoader;

    @NonNull
    public final SyncClock syncController;

    @NonNull
    public final SampleTimeQueue audioBuffer;

    @NonNull
    public final VideoSampleQueue videoBuffer;

    @NonNull
    public final MoviePlayer2.MoviePlayerListener listener;

    /**
     * Commands read and change this only inside callbacks posted to workerHandler, which keeps
     * transitions serial.
     */
    @NonNull
    public PlayerState state;

    @Nullable
    public final AdMovieConfig timeoutConfig;

    /**
     * Token given to postAtTime for the stall check, so pause can cancel exactly that callback. A
     * non-null value means a check has been scheduled.
     */
    @Nullable
    public Object stallToken;

    public PartialCacheMoviePlayer(
            @NonNull final MoviePlayer2.MoviePlayerListener listener,
            @NonNull CacheEntry cacheEntry,
            @NonNull AdPlaybackContext adPlaybackContext,
            @NonNull MovieCacheManager movieCacheManager,
            @NonNull VideoScreenView viewController,
            @NonNull TextureView surfaceHolder,
            @NonNull Looper videoDecoderLooper,
            @NonNull AdContext adSession) {
        System.identityHashCode(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.state = PlayerState.INIT;
        this.stallToken = null;
        // Uses the video decoder looper, which the audio and video controllers below also get, so
        // player-state work runs on that one thread.
        this.workerHandler = new Handler(videoDecoderLooper);
        this.listener = listener;
        Ad ad = adPlaybackContext.ad;
        AdExtras adExtras = ad.extras;
        // Example: an extras timeout of 5 gives 5_000; an ad with no extras gives 2_000_000.
        this.stallTimeout = (adExtras == null) ? 2_000_000L : (adExtras.timeout * 1_000L);
        this.timeoutConfig = ad.timing;
        this.viewController = viewController;
        // The overlay change is posted to the view's own handler, so it runs on that handler's
        // thread and not on the constructor's.
        viewController.handler.post(new ShowOverlayRunnable(viewController));
        this.surfaceRequester = new SurfaceHolderTexture(surfaceHolder, adSession);
        // The released flag, the listener and its handler are set together under the surface
        // holder's lock, so surface callbacks are delivered on workerHandler alongside the
        // commands.
        synchronized (surfaceRequester.lock) {
            surfaceRequester.released = false;
            surfaceRequester.listener = this;
            surfaceRequester.listenerHandler = workerHandler;
        }
        this.metadataLoader =
                new PartialCacheLoader(
                        adSession,
                        cacheEntry,
                        adPlaybackContext,
                        movieCacheManager,
                        this,
                        videoDecoderLooper);
        this.syncController =
                new SyncClock(this);
        this.audioBuffer = new SampleTimeQueue();
        this.videoBuffer = new VideoSampleQueue();
        // sharedState wraps the two sample queues and is the argument every worker callback
        // receives. fillBuffers and the teardown code also reach the queues directly through these
        // fields.
        this.sharedState = new PartialCacheMovie(this.audioBuffer, this.videoBuffer);
        this.audioController = new PartialCacheAudioPlayer(this.workerHandler.getLooper(), this.sharedState, this);
        this.videoController = new VideoCacheSink(this.workerHandler.getLooper(), this.sharedState, this);
        this.adSession = adSession;
    }

    /**
     * Runs the callback on the worker looper with sharedState as its argument. Any Throwable it
     * throws becomes an uncaught-exception error through handleError instead of reaching the
     * looper.
     */
    public final void runOnWorkerThread(@NonNull final HandlerCallback<PartialCacheMovie> callback) {
        workerHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.handle(sharedState);
                        } catch (Throwable e) {
                            handleError(
                                    new AdError2(
                                            AdErrorCode
                                                    .PARTIAL_CACHE_MOVIE_PLAYER_ERROR_UNCAUGHT_EXCEPTION,
                                            null,
                                            e,
                                            null));
                        }
                    }
                });
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onSurfaceAvailable(@NonNull final Surface surface) {
        // A surface for the first frame puts back the samples the renderer already consumed, so
        // rendering starts again at sharedState.positionUs with those samples.
        if (state == PlayerState.REQUESTING_SURFACE_FOR_FIRST_FRAME) {
            // Move the already used video samples back in front of the pending ones
            VideoSampleQueue videoQueue = sharedState.videoQueue;
            // Example: usedSamples [a, b] and pendingSamples [c]. pollLast takes b and addFirst
            // gives [b, c], then a gives [a, b, c], so the original order is kept.
            while (!videoQueue.usedSamples.isEmpty()) {
                videoQueue.pendingSamples.addFirst(videoQueue.usedSamples.pollLast());
            }
            // The player then waits in FIRST_FRAME_RENDERING until VideoReadyHandler stops the
            // renderer and moves to PAUSE.
            sharedState.videoRenderer.start(surface, sharedState.positionUs);
            state = PlayerState.FIRST_FRAME_RENDERING;
        } else if (state == PlayerState.REQUESTING_SURFACE_FOR_PLAYING) {
            // Same requeue as above, but the player moves on to VIDEO_PREPARING. This is the path
            // start() takes from PAUSE.
            VideoSampleQueue videoQueue = sharedState.videoQueue;
            while (!videoQueue.usedSamples.isEmpty()) {
                videoQueue.pendingSamples.addFirst(videoQueue.usedSamples.pollLast());
            }
            sharedState.videoRenderer.start(surface, sharedState.positionUs);
            state = PlayerState.VIDEO_PREPARING;
        } else {
            // A surface delivered in any other state starts no renderer and leaves the state
            // unchanged.
            String.format("onSurfaceCreate unexpected state: %s", state);
        }
    }

    @Override
    public void onSurfaceReleased() {
        VideoCacheRenderer videoRenderer;
        // Losing the surface during first-frame rendering only returns to waiting for a surface.
        // Losing it during preparation or playback also pauses the clock, the overlay and the
        // audio. It then waits in REQUESTING_SURFACE_FOR_PLAYING, so the next onSurfaceAvailable
        // resumes through VIDEO_PREPARING.
        if (state == PlayerState.FIRST_FRAME_RENDERING) {
            state = PlayerState.REQUESTING_SURFACE_FOR_FIRST_FRAME;
            videoRenderer = sharedState.videoRenderer;
        } else if (state == PlayerState.VIDEO_PREPARING
                || state == PlayerState.AUDIO_PREPARING
                || state == PlayerState.PLAYING) {
            state = PlayerState.REQUESTING_SURFACE_FOR_PLAYING;

            syncController.pause();

            viewController.handler.post(new PauseOverlayRunnable(viewController));

            audioController.pause(sharedState);

            videoRenderer = sharedState.videoRenderer;
        } else {
            // In every other state nothing is stopped.
            return;
        }
        // The renderer is stopped but kept on sharedState. handleError and release are the ones
        // that also null it.
        if (videoRenderer != null) {
            videoRenderer.stop();
        }
    }

    /**
     * Tears playback down on the worker thread. It stops the clock, both renderers and the loader,
     * empties both sample queues, and then posts ErrorRunnable to mainHandler.
     */
    public void handleError(@NonNull final AdError2 error) {
        HandlerCallback perform = new HandlerCallback() {
            @Override
            public void handle(Object arg) {
                PartialCacheMovie movie = (PartialCacheMovie) arg;
                // Set first, so a later setAudioEnabled sees ERROR and returns, and start or
                // prepare find a state they don't handle.
                state = PlayerState.ERROR;
                syncController.pause();
                // Stop and drop the audio renderer in the states that hold one
                switch (EnumOrdinals.ordinal(audioController.state)) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        movie.audioRenderer.stop();
                        movie.audioRenderer = null;
                        audioController.state = 1;
                        break;
                    default:
                        break;
                }
                VideoCacheRenderer videoRenderer = movie.videoRenderer;
                if (videoRenderer != null) {
                    videoRenderer.stop();
                    movie.videoRenderer = null;
                }
                PartialCacheLoader loader = metadataLoader;
                Handler loaderHandler = loader.handler;
                if (loaderHandler != null) {
                    StopLoadingTask stopTask = new StopLoadingTask(loader);
                    // Wrapping the stop in UrgentLoaderTask at the front of the loader's queue
                    // puts it ahead of pending loading work. An IllegalStateException from posting
                    // is swallowed so the rest of teardown still runs.
                    try {
                        loaderHandler.postAtFrontOfQueue(new UrgentLoaderTask(loader, stopTask));
                    } catch (IllegalStateException ignore) {
                    }
                }
                // Resetting hasLastSample and lastTimestampUs to 0 makes the next fillBuffers pull
                // again from the start of the stream.
                audioBuffer.pendingSamples.clear();
                audioBuffer.usedSamples.clear();
                audioBuffer.hasLastSample = false;
                audioBuffer.lastTimestampUs = 0L;
                videoBuffer.pendingSamples.clear();
                videoBuffer.usedSamples.clear();
                videoBuffer.inputTimeUs = 0L;
                videoBuffer.outputTimeUs = 0L;
                videoBuffer.hasLastSample = false;
                videoBuffer.lastTimestampUs = 0L;
                mainHandler.post(
                        new ErrorRunnable(this));
            }
        };
        // Posted at the front of the queue and not through runOnWorkerThread, so it runs ahead of
        // commands already queued and does not pass through runOnWorkerThread's catch.
        workerHandler.postAtFrontOfQueue(new PlayerCallbackRunnable(this, perform));
    }

    @Override
    public void setAudioEnabled(final boolean enabled) {
        runOnWorkerThread(
                new HandlerCallback() {
                    @Override
                    public void handle(Object arg) {
                        PartialCacheMovie movie = (PartialCacheMovie) arg;
                        // Ignored after an error, and when the flag already matches, so repeated
                        // calls make no transitions.
                        if (state == PlayerState.ERROR) {
                            return;
                        }
                        if (movie.audioEnabled == enabled) {
                            return;
                        }
                        movie.audioEnabled = enabled;
                        if (enabled) {
                            // Enabling moves audio ordinal 6 to 3. Ordinal 7 moves to 5 and also
                            // restarts the sync clock and the audio renderer, as below.
                            int audioState = EnumOrdinals.ordinal(audioController.state);
                            if (audioState == 6) {
                                audioController.state = 3;
                            } else if (audioState == 7) {
                                audioController.state = 5;
                                // The clock restarts at movie.positionUs mapped through
                                // timeConverter, with elapsed time reset to 0 and needsSync set,
                                // before the renderer starts.
                                long clockPosition = movie.timeConverter.convert(movie.positionUs);
                                SyncClock clock = ((PartialCacheMoviePlayer) audioController.listener).syncController;
                                clock.running = true;
                                clock.startPositionUs = clockPosition;
                                clock.elapsedUs = 0L;
                                clock.needsSync = true;
                                movie.audioRenderer.start();
                            }
                        } else {
                            // Disabling moves ordinal 2 to 7, and moves 3, 4 and 5 to 8 while
                            // stopping the audio renderer without dropping it. Ordinals 3 and 4
                            // also stop the clock, and 3 additionally posts a
                            // MoviePlayerReadyEvent.
                            int audioState = EnumOrdinals.ordinal(audioController.state);
                            if (audioState == 2) {
                                audioController.state = 7;
                            } else if (audioState == 3) {
                                audioController.state = 8;
                                PartialCacheMoviePlayer player = (PartialCacheMoviePlayer) audioController.listener;
                                player.syncController.running = false;
                                movie.audioRenderer.stop();
                                player.runOnWorkerThread(new MoviePlayerReadyEvent(player));
                            } else if (audioState == 4) {
                                audioController.state = 8;
                                ((PartialCacheMoviePlayer) audioController.listener).syncController.running = false;
                                movie.audioRenderer.stop();
                            } else if (audioState == 5) {
                                audioController.state = 8;
                                movie.audioRenderer.stop();
                            }
                        }
                    }
                });
    }

    @Override
    public void prepare() {
        runOnWorkerThread(
                new HandlerCallback() {
                    @Override
                    public void handle(Object arg) {
                        // Runs only from INIT, so a second prepare, or one after an error, does
                        // nothing.
                        if (state != PlayerState.INIT) {
                            String.format("prepare unexpected state: %s", state.toString());
                            return;
                        }
                        state = PlayerState.WAITING_METADATA;
                        try {
                            // A loader handler left from an earlier run gets a stop task at the
                            // front of its queue. The loader then receives a fresh SampleBuffer
                            // and handler, so fillBuffers no longer reads the old buffer.
                            PartialCacheLoader loader = metadataLoader;
                            Handler oldHandler = loader.handler;
                            if (oldHandler != null) {
                                StopLoadingTask stopTask = new StopLoadingTask(loader);
                                try {
                                    oldHandler.postAtFrontOfQueue(new UrgentLoaderTask(loader, stopTask));
                                } catch (IllegalStateException ignore) {
                                }
                            }
                            loader.sampleBuffer = new SampleBuffer();
                            loader.handler = new Handler(loader.looper);
                            // The start task goes to the back of the new handler's queue.
                            StartLoadingTask startTask = new StartLoadingTask(loader);
                            Handler newHandler = loader.handler;
                            if (newHandler != null) {
                                try {
                                    newHandler.post(new LoaderTask(loader, startTask));
                                } catch (IllegalStateException ignore) {
                                }
                            }
                        } catch (Throwable e) {
                            // A failure while setting up the loader is reported as prepare-failed.
                            // The state stays WAITING_METADATA until the error callback sets
                            // ERROR.
                            handleError(
                                    new AdError2(
                                            AdErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_PREPARE_FAILED,
                                            null,
                                            e,
                                            null));
                        }
                    }
                });
    }

    @Override
    public void start() {
        runOnWorkerThread(
                new HandlerCallback() {
                    @Override
                    public void handle(Object arg) {
                        // From STALL_PAUSE, start returns to STALL and, if a stall timeout is
                        // configured, schedules the periodic stall check.
                        if (state == PlayerState.STALL_PAUSE) {
                            state = PlayerState.STALL;
                            // Figure out when we reach the timeout of the stall and schedule a check.
                            if (timeoutConfig == null || timeoutConfig.stallTimeoutMillis == null) {
                                // With no configured stall timeout, the player waits in STALL with
                                // no check scheduled.
                                return;
                            }
                            // A check that is already scheduled is kept, and its deadline is left
                            // unchanged.
                            if (stallToken != null) {
                                return;
                            }
                            stallToken = new Object();
                            // Example: an uptime of 10_000 and a stallTimeoutMillis of 3_000 give
                            // a deadline of 13_000.
                            stallDeadline = SystemClock.uptimeMillis() + timeoutConfig.stallTimeoutMillis;
                            if (stallToken == null) {
                                return;
                            }
                            if (SystemClock.uptimeMillis() > stallDeadline) {
                                handleError(
                                        new AdError2(
                                                AdErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_STALL_TIMEOUT,
                                                null,
                                                null,
                                                null));
                                return;
                            }
                            // StallCheckRunnable is posted 500 ms from now and tagged with
                            // stallToken, so pause can cancel it.
                            PartialCacheMoviePlayer.this.workerHandler.postAtTime(
                                    new StallCheckRunnable(PartialCacheMoviePlayer.this),
                                    stallToken,
                                    SystemClock.uptimeMillis() + 500);
                        } else if (state == PlayerState.PAUSE) {
                            // From PAUSE, resuming starts by asking for a surface.
                            // onSurfaceAvailable then restarts the renderer and moves to
                            // VIDEO_PREPARING.
                            state = PlayerState.REQUESTING_SURFACE_FOR_PLAYING;
                            surfaceRequester.requestSurface();
                        } else {
                            // A start in any other state changes nothing.
                            String.format("start unexpected state: %s", state);
                        }
                    }
                });
    }

    @Override
    public void pause() {
        runOnWorkerThread(
                new HandlerCallback() {
                    @Override
                    public void handle(Object arg) {
                        PartialCacheMovie movie = (PartialCacheMovie) arg;
                        // REQUESTING_SURFACE_FOR_PLAYING is included, so a pause that arrives
                        // before the requested surface still lands in PAUSE. The video renderer is
                        // stopped but kept for resuming.
                        if (state == PlayerState.REQUESTING_SURFACE_FOR_PLAYING
                                || state == PlayerState.VIDEO_PREPARING
                                || state == PlayerState.AUDIO_PREPARING
                                || state == PlayerState.PLAYING) {
                            mainHandler.post(new PauseRunnable(PartialCacheMoviePlayer.this));
                            state = PlayerState.PAUSE;
                            syncController.pause();
                            viewController.handler.post(new PauseOverlayRunnable(viewController));

                            audioController.pause(movie);

                            VideoCacheRenderer videoRenderer = movie.videoRenderer;
                            if (videoRenderer != null) {
                                videoRenderer.stop();
                            }
                        } else if (state == PlayerState.STALL) {
                            // A pause during a stall only records STALL_PAUSE and cancels the
                            // check. start() later returns to STALL and schedules a new check.
                            // Pause in any other state does nothing.
                            mainHandler.post(new PauseRunnable(PartialCacheMoviePlayer.this));
                            state = PlayerState.STALL_PAUSE;
                            // Remove any outstanding stall task
                            if (stallToken != null) {
                                workerHandler.removeCallbacksAndMessages(stallToken);
                                stallToken = null;
                            }
                        }
                    }
                });
    }

    @Override
    public void release() {
        runOnWorkerThread(
                new HandlerCallback() {
                    @Override
                    public void handle(Object arg) {
                        PartialCacheMovie movie = (PartialCacheMovie) arg;
                        try {
                            // stop playback
                            movie.positionUs = 0L;
                            // A null token removes every pending callback and message on
                            // workerHandler, including stall checks and commands queued behind
                            // this one.
                            workerHandler.removeCallbacksAndMessages(null);
                            // INIT is set before teardown so the prepare at the end is accepted.
                            state = PlayerState.INIT;
                            syncController.pause();
                            // Stop and drop the audio renderer in the states that hold one
                            switch (EnumOrdinals.ordinal(audioController.state)) {
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    movie.audioRenderer.stop();
                                    movie.audioRenderer = null;
                                    audioController.state = 1;
                                    break;
                                default:
                                    break;
                            }
                            VideoCacheRenderer videoRenderer = movie.videoRenderer;
                            if (videoRenderer != null) {
                                videoRenderer.stop();
                                movie.videoRenderer = null;
                            }
                            PartialCacheLoader loader = metadataLoader;
                            Handler loaderHandler = loader.handler;
                            if (loaderHandler != null) {
                                StopLoadingTask stopTask = new StopLoadingTask(loader);
                                try {
                                    loaderHandler.postAtFrontOfQueue(new UrgentLoaderTask(loader, stopTask));
                                } catch (IllegalStateException ignore) {
                                }
                            }
                            audioBuffer.pendingSamples.clear();
                            audioBuffer.usedSamples.clear();
                            audioBuffer.hasLastSample = false;
                            audioBuffer.lastTimestampUs = 0L;
                            videoBuffer.pendingSamples.clear();
                            videoBuffer.usedSamples.clear();
                            videoBuffer.inputTimeUs = 0L;
                            videoBuffer.outputTimeUs = 0L;
                            videoBuffer.hasLastSample = false;
                            videoBuffer.lastTimestampUs = 0L;
                        } catch (Throwable e) {
                            // If teardown throws, handleError jumps to the front of the worker
                            // queue and sets ERROR. That happens before the prepare callback
                            // queued next runs, so that prepare finds a non-INIT state and does
                            // nothing.
                            handleError(
                                    new AdError2(
                                            AdErrorCode
                                                    .PARTIAL_CACHE_MOVIE_PLAYER_ERROR_RELEASE_FAILED,
                                            null,
                                            e,
                                            null));
                        }
                        // then prepare again
                        prepare();
                    }
                });
    }

    /**
     * Integer division truncates. Example: 2_500_700 µs gives 2500.
     */
    @Override
    public int getPosition() {
        // Position in microsec needs to be converted to msec.
        return (int) (sharedState.positionUs / 1_000);
    }

    /**
     * Returns true only when both queues have reached bufferedPositionMicroSec or their final
     * sample. Example: target 1_000_000 with audio at 960_000 takes another sample; one stamped
     * 1_000_000 ends the audio loop as ready.
     */
    public boolean fillBuffers(final long bufferedPositionMicroSec) {

        boolean isAudioBufferReady;
        boolean isVideoBufferReady;

        // load audio packets until the position is reached or no sample is available
        while (true) {
            // Audio counts as ready without pulling when it is inactive, already holds its last
            // sample, or has reached the target.
            if (audioBuffer.active
                    && !audioBuffer.hasLastSample
                    && audioBuffer.lastTimestampUs < bufferedPositionMicroSec) {
                SampleBuffer sampleBuffer = metadataLoader.sampleBuffer;
                PartialCacheSample partialCacheSample;
                // A SampleBuffer whose state is not 2 yields no sample, which ends the loop as not
                // ready.
                if (sampleBuffer.state != 2) {
                    partialCacheSample = null;
                } else {
                    boolean needsMoreSamples;
                    // The deque is taken from under audioLock, and the size check is made under
                    // the same lock.
                    synchronized (sampleBuffer.audioLock) {
                        ArrayDeque<PartialCacheSample> audioSamples = sampleBuffer.audioSamples;
                        if (!audioSamples.isEmpty()) {
                            partialCacheSample = audioSamples.pollFirst();
                        } else {
                            partialCacheSample = null;
                        }
                        needsMoreSamples = audioSamples.size() < 3;
                    }
                    // When fewer than 3 samples remain after the take, the loader is asked for
                    // more, outside the lock.
                    if (needsMoreSamples) {
                        sampleBuffer.loader.requestSamples();
                    }
                }
                if (partialCacheSample != null) {
                    audioBuffer.pendingSamples.addLast(partialCacheSample);
                    audioBuffer.lastTimestampUs = partialCacheSample.timestampUs;
                    // Once the last sample is queued, later calls skip audio and report it ready,
                    // whatever the target.
                    if (partialCacheSample.isLast) {
                        audioBuffer.hasLastSample = true;
                    }
                    continue;
                }
                // no audio sample available
                isAudioBufferReady = false;
            } else {
                isAudioBufferReady = true;
            }
            break;
        }

        // load video packets until the position is reached or no sample is available
        while (true) {
            // Video has no active flag. It follows the same pull-and-refill rules as audio, using
            // videoLock.
            if (!videoBuffer.hasLastSample
                    && videoBuffer.lastTimestampUs < bufferedPositionMicroSec) {
                SampleBuffer sampleBuffer = metadataLoader.sampleBuffer;
                PartialCacheSample partialCacheSample;
                if (sampleBuffer.state != 2) {
                    partialCacheSample = null;
                } else {
                    boolean needsMoreSamples;
                    synchronized (sampleBuffer.videoLock) {
                        ArrayDeque<PartialCacheSample> videoSamples = sampleBuffer.videoSamples;
                        if (!videoSamples.isEmpty()) {
                            partialCacheSample = videoSamples.pollFirst();
                        } else {
                            partialCacheSample = null;
                        }
                        needsMoreSamples = videoSamples.size() < 3;
                    }
                    if (needsMoreSamples) {
                        sampleBuffer.loader.requestSamples();
                    }
                }
                if (partialCacheSample != null) {
                    videoBuffer.pendingSamples.addLast(partialCacheSample);
                    videoBuffer.lastTimestampUs = partialCacheSample.timestampUs;
                    if (partialCacheSample.isLast) {
                        videoBuffer.hasLastSample = true;
                    }
                    continue;
                }
                // no video sample available
                isVideoBufferReady = false;
            } else {
                isVideoBufferReady = true;
            }
            break;
        }

        // The video loop runs even when audio is not ready, so video keeps filling on every call.
        return isAudioBufferReady && isVideoBufferReady;
    }

}
