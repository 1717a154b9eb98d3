/*
 * Plays one local video file for a VAST ad in a PlayerView through ExoPlayer and reports playback
 * milestones to a Listener. The expected order is: construct, call load(), wait for
 * vastPlayerBecameReady, then drive play() and pause(); release() ends use. A small state machine
 * gates these calls. The first STATE_READY event builds a VastProgressTracker that polls the
 * position through the handler and turns quartiles and custom offsets into callbacks. Player
 * errors and media load errors both release the player before notifying the listener.
 */
package net.belvevo.sdk.rewardedad.internal.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.belvevo.sdk.rewardedad.internal.Util;
import net.belvevo.sdk.rewardedad.internal.logger.ConsoleLogger;
import net.belvevo.sdk.rewardedad.internal.vast.ErrorContainer;
import net.belvevo.sdk.rewardedad.internal.vast.VastAd;
import net.belvevo.sdk.rewardedad.internal.vast.models.VastHasOffsetTracking;

/**
 * {@link PlayerView} と関連づけて Vast を再生するクラス <br>
 */
public class VastPlayer {

    private static final String TAG = "VastPlayer";

    @NonNull
    private final PlayerView playerView;
    @NonNull
    private final Handler handler;
    @NonNull
    private final Listener listener;
    @NonNull
    private final VastAd vastAd;
    @NonNull
    private final ConsoleLogger logger;

    public VastPlayer(@NonNull PlayerView playerView, @NonNull Uri uri, @NonNull Handler handler, @NonNull Listener listener, @NonNull VastAd vastAd, @NonNull ConsoleLogger logger) {
        this.playerView = playerView;
        this.handler = handler;
        this.listener = listener;
        this.vastAd = vastAd;
        this.logger = logger;

        // exoPlayer must be assigned before setSoundState, which reads it.
        exoPlayer = configurePlayer(playerView.getContext());
        exoPlayer.addListener(eventListener);
        // Preparing doesn't start playback; only play() sets playWhenReady to true.
        exoPlayer.setPlayWhenReady(false);
        setSoundState(SoundState.ON_FULL);
        playerView.setPlayer(exoPlayer);

        // FileDataSource reads local files only, so uri must point to a file on the device.
        final DataSource.Factory dataSourceFactory = new FileDataSource.Factory();
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
        // Load errors are delivered on the given handler's thread.
        mediaSource.addEventListener(handler, sourceListener);
    }

    @NonNull
    private static SimpleExoPlayer configurePlayer(@NonNull Context context) {
        final SimpleExoPlayer exoPlayer;
        final IExoPlayerFactory exoPlayerFactory = Util.exoPlayerFactory;
        if (exoPlayerFactory != null) {
            exoPlayer = exoPlayerFactory.newInstance(context);
        } else {
            final DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            exoPlayer = new SimpleExoPlayer.Builder(context)
                    .setTrackSelector(trackSelector)
                    .build();
        }
        return exoPlayer;
    }

    /**
     * Set on the first play() from LOADED, so only later plays report vastPlayerResumed.
     */
    private boolean isFirstPlayFired = false;

    @Nullable
    private ProgressiveMediaSource mediaSource;
    /**
     * Null after release(); public methods check it before use.
     */
    private SimpleExoPlayer exoPlayer;
    @NonNull
    private State state = State.INITIALIZED;
    @Nullable
    private VastProgressTracker progressTracker;

    private void configureProgressTracker() {
        // Built only once the player is ready, because the duration passed here is known only
        // after the media is prepared.
        progressTracker = new VastProgressTracker(
                progressListener,
                progressVideoPlayerDelegate,
                new HandlerDispatcher(handler),
                exoPlayer.getDuration());
        // Custom offsets come from both the progress and timeSpentViewing tracking events, and
        // each offset is registered through intValue.
        final List<VastHasOffsetTracking> customProgress = createJoinedList(
                vastAd.getOffsetTrackingEventUris("progress"),
                vastAd.getOffsetTrackingEventUris("timeSpentViewing")
        );
        for (VastHasOffsetTracking item : customProgress) {
            progressTracker.addCustomProgress(item.offset.intValue(), item.uri);
        }
    }

    /**
     * Concatenates the lists in argument order, skipping null ones and keeping duplicates: [a, b],
     * null, [c] yields [a, b, c].
     */
    private static <T> List<T> createJoinedList(@Nullable List<T>... lists) {
        ArrayList<T> result = new ArrayList<>();
        for (List<T> items : lists) {
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    private final Player.Listener eventListener = new Player.Listener() {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            String message = String.format(Locale.ROOT, "Timeline and/or manifest changed by reason of %d", reason);
            logger.prod().d(TAG, message);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // STATE_READY can recur, for example after buffering, and onReady ignores all but the
            // first; an unrecognised state throws.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    logger.devel().d(TAG, "STATE_IDLE");
                    break;
                case Player.STATE_BUFFERING:
                    logger.devel().d(TAG, "STATE_BUFFERING");
                    break;
                case Player.STATE_READY:
                    onReady();
                    break;
                case Player.STATE_ENDED:
                    onEnded();
                    break;
                default:
                    throw new IllegalStateException("Anomaly pattern detected!");
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Releasing first stops the tracker and detaches listeners, so no further callbacks
            // follow the error report.
            release();
            final ErrorContainer errorContainer = new ErrorContainer(ErrorContainer.Code.VAST_ERROR_GENERAL_LINEAR_ERROR, error.getMessage());
            listener.vastPlayerErrorOccurred(errorContainer, vastAd.errors);
        }

    };
    private final MediaSourceEventListener sourceListener = new MediaSourceEventListener() {
        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // A load failure means the media never became ready, so after releasing it is reported
            // through vastPlayerFailedReady.
            release();
            listener.vastPlayerFailedReady(error);
        }
    };
    @NonNull
    private final VastProgressTracker.Listener progressListener = new VastProgressTracker.Listener() {
        @Override
        public void videoViewStarted() {
            logger.prod().d(TAG, "videoViewStarted");
            listener.vastPlayerStarted();
        }

        @Override
        public void videoViewReachedFirstQuartile() {
            logger.prod().d(TAG, "videoViewReachedFirstQuartile");
            listener.vastPlayerReachedFirstQuartile();
        }

        @Override
        public void videoViewReachedMidpoint() {
            logger.prod().d(TAG, "videoViewReachedMidpoint");
            listener.vastPlayerReachedMidpoint();
        }

        @Override
        public void videoViewReachedThirdQuartile() {
            logger.prod().d(TAG, "videoViewReachedThirdQuartile");
            listener.vastPlayerReachedThirdQuartile();
        }

        @Override
        public void videoViewReachedProgressOffset(@NonNull List<String> uri) {
            logger.prod().d(TAG, "videoViewReachedProgressOffset");
            listener.vastPlayerReachedProgressOffset(uri);
        }

        @Override
        public void videoViewReachedComplete() {
            logger.prod().d(TAG, "videoViewReachedComplete");
            listener.vastPlayerReachedComplete();
        }
    };
    @NonNull
    private final VastProgressTracker.VideoPlayer progressVideoPlayerDelegate = new VastProgressTracker.VideoPlayer() {
        @Override
        public long getCurrentPosition() {
            if (exoPlayer == null) {
                throw new IllegalStateException("Player already released");
            }
            return exoPlayer.getCurrentPosition();
        }

    };

    /**
     * Vast の再生のイベントコールバック
     */
    public interface Listener {

        /**
         * 再生準備完了通知
         */
        void vastPlayerBecameReady();

        /**
         * 再生準備失敗通知
         *
         * @param e 発生例外
         */
        void vastPlayerFailedReady(Exception e);

        /**
         * 再生開始通知
         */
        void vastPlayerStarted();

        /**
         * 再生中断通知
         */
        void vastPlayerPaused();

        /**
         * 再生再開通知
         */
        void vastPlayerResumed();

        /**
         * 再生終了通知
         */
        void vastPlayerEnded();

        /**
         * {@link VastAd#errors} に指定された URI を通知を指示
         *
         * @param container エラー情報
         * @param vastErrorTrackers エラートラッキングの URI
         */
        void vastPlayerErrorOccurred(@NonNull ErrorContainer container, @NonNull List<String> vastErrorTrackers);

        /**
         * 再生 50% 到達通知
         */
        void vastPlayerReachedMidpoint();

        /**
         * 再生 75% 到達通知
         */
        void vastPlayerReachedThirdQuartile();

        /**
         * 再生 全体 到達通知
         */
        void vastPlayerReachedComplete();

        /**
         * 再生 25% 到達通知
         */
        void vastPlayerReachedFirstQuartile();

        /**
         * 再生 オフセット 到達通知
         * @param uri 通知処理対象の URI
         */
        void vastPlayerReachedProgressOffset(List<String> uri);

    }

    /**
     * INITIALIZED until the first ready event, then LOADED, then ENDED when playback ends;
     * release() sets RELEASED from any state, and no transition leaves it.
     */
    public enum State {
        INITIALIZED,
        LOADED,
        ENDED,
        RELEASED
    }

    public enum SoundState {
        /**
         * Each constant's value goes straight to the player's setVolume: 0 mutes, 0.3 ducks, 1 is
         * full volume.
         */
        OFF(0.0f),
        ON_DUCK(0.3f),
        ON_FULL(1.0f),
        ;

        private final float volume;

        SoundState(float volume) {
            this.volume = volume;
        }

        public float getVolume() {
            return volume;
        }
    }

    private void onEnded() {
        // Only a loaded player can end; a repeated ended event, or one after release, is logged
        // and ignored.
        if (state != State.LOADED) {
            final String message = String.format(Locale.ROOT, "end is not permitted, current state is %s", state);
            logger.prod().w(TAG, message);
            return;
        }
        state = State.ENDED;
        listener.vastPlayerEnded();
    }

    private void onReady() {
        // Repeated ready events are ignored, so the tracker is configured and readiness reported
        // only once.
        if (state != State.INITIALIZED) {
            return;
        }
        state = State.LOADED;
        configureProgressTracker();
        listener.vastPlayerBecameReady();
    }

    public long getCurrentTime() {
        // Position in milliseconds, or 0 once released.
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    public boolean isEnded() {
        return state == State.ENDED;
    }

    public boolean isReleased() {
        return state == State.RELEASED;
    }

    public void load() {
        if (exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        // Prepares with position and state reset; completion arrives later as STATE_READY, which
        // moves the state to LOADED.
        exoPlayer.prepare(mediaSource, true, true);
    }

    public void pause() {
        // Calls before readiness, after the end or after release are logged and ignored rather
        // than thrown.
        if (state != State.LOADED) {
            final String message = String.format(Locale.ROOT, "pause is not permitted, current state is %s", state);
            logger.prod().w(TAG, message);
            return;
        }
        if (exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        exoPlayer.setPlayWhenReady(false);
        // Stopping the tracker keeps milestones from firing while paused; it is non-null here
        // because LOADED is only reached through configureProgressTracker.
        progressTracker.stop();
        listener.vastPlayerPaused();
    }

    public void play() {
        if (state != State.LOADED) {
            final String message = String.format(Locale.ROOT, "play is not permitted, current state is %s", state);
            logger.prod().w(TAG, message);
            return;
        }
        if (exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        exoPlayer.setPlayWhenReady(true);
        // The tracker restarts on every play; the first play only sets isFirstPlayFired, later
        // ones report a resume.
        progressTracker.start();
        if (isFirstPlayFired) {
            listener.vastPlayerResumed();
        } else {
            isFirstPlayFired = true;
        }
    }

    public void release() {
        // The state changes first so that later play, pause and end events are rejected; the null
        // checks let release run more than once.
        state = State.RELEASED;
        if (progressTracker != null) {
            progressTracker.stop();
        }

        // The view is detached before the player is released.
        playerView.setPlayer(null);
        if (mediaSource != null) {
            mediaSource.removeEventListener(sourceListener);
            mediaSource = null;
        }
        if (exoPlayer != null) {
            exoPlayer.removeListener(eventListener);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public void setSoundState(SoundState state) {
        // Reads exoPlayer, so it can only be used before release().
        this.exoPlayer.setVolume(state.getVolume());
    }

    public interface IExoPlayerFactory {

        @NonNull
        SimpleExoPlayer newInstance(@NonNull Context context);

    }
}
