/*
 * Reacts to the video side becoming ready for the partial-cache player, working on the shared
 * PartialCacheMovie. During first-frame rendering, it stops the renderer, parks the player in
 * PAUSE and posts the first-frame overlay and runnable. During video preparation, it advances to
 * AUDIO_PREPARING and steps the audio controller's state by ordinal.
 */
package com.elvovia.ad.internal.movie;

import com.elvovia.ad.internal.EnumOrdinals;
import com.elvovia.ad.internal.handler.HandlerCallback;
import com.elvovia.ad.internal.movie.partialcache.PartialCacheMovie;
import com.elvovia.ad.internal.movie.partialcache.SyncClock;
import com.elvovia.ad.internal.movie.partialcache.audio.PartialCacheAudioPlayer;
import com.elvovia.ad.internal.movie.partialcache.video.VideoCacheRenderer;
import com.elvovia.ad.internal.view.FirstFrameOverlayRunnable;
import com.elvovia.ad.internal.view.VideoScreenView;

public final class VideoReadyHandler implements HandlerCallback {

    public final PartialCacheMoviePlayer player;

    public VideoReadyHandler(PartialCacheMoviePlayer partialCacheMoviePlayer) {
        this.player = partialCacheMoviePlayer;
    }

    @Override
    public void handle(Object arg) {
        PartialCacheMovie movie = (PartialCacheMovie) arg;
        PartialCacheMoviePlayer.PlayerState state = player.state;
        // Stopping the renderer after the first frame holds the player in PAUSE until start()
        // requests a surface again.
        if (state == PartialCacheMoviePlayer.PlayerState.FIRST_FRAME_RENDERING) {
            VideoCacheRenderer videoRenderer = movie.videoRenderer;
            if (videoRenderer != null) {
                videoRenderer.stop();
            }
            player.state = PartialCacheMoviePlayer.PlayerState.PAUSE;
            VideoScreenView viewController = player.viewController;
            viewController.handler.post(new FirstFrameOverlayRunnable(viewController));
            player.mainHandler.post(new FirstFrameRunnable(player));
        } else if (state == PartialCacheMoviePlayer.PlayerState.VIDEO_PREPARING) {
            player.state = PartialCacheMoviePlayer.PlayerState.AUDIO_PREPARING;
            PartialCacheAudioPlayer audioController = player.audioController;
            int audioState = EnumOrdinals.ordinal(audioController.state);
            PartialCacheAudioPlayer.PlayerListener audioListener = audioController.listener;
            // Audio ordinal 0 moves to 2 and posts a ready event. Ordinal 2 moves to 4, restarts
            // the sync clock at the converted position and starts audio. Ordinal 6 moves to 8 and
            // posts a ready event.
            if (audioState == 0) {
                audioController.state = 2;
                PartialCacheMoviePlayer listenerPlayer = (PartialCacheMoviePlayer) audioListener;
                listenerPlayer.runOnWorkerThread(new MoviePlayerReadyEvent(listenerPlayer));
            } else if (audioState == 2) {
                audioController.state = 4;
                long clockPosition = movie.timeConverter.convert(movie.positionUs);
                SyncClock clock = ((PartialCacheMoviePlayer) audioListener).syncController;
                clock.running = true;
                clock.startPositionUs = clockPosition;
                clock.elapsedUs = 0L;
                clock.needsSync = true;
                movie.audioRenderer.start();
            } else if (audioState == 6) {
                audioController.state = 8;
                PartialCacheMoviePlayer listenerPlayer = (PartialCacheMoviePlayer) audioListener;
                listenerPlayer.runOnWorkerThread(new MoviePlayerReadyEvent(listenerPlayer));
            }
        } else {
            // In any other state, nothing changes.
            String.format("onVideoPlayerReady unexpected state: %s", state);
        }
    }
}
