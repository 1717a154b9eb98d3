/*
 * Holds one snapshot of player state: the timeline, the playing and loading periods, positions,
 * tracks, state, error and speed. All fields are final except four volatile ones: buffered
 * duration, content position and the two-part position anchor. Each copyWith method builds a new
 * instance that differs only in what it names and carries the rest over, so a snapshot is
 * replaced, not changed. While playing, getCurrentPositionUs extrapolates the position from the
 * anchor pair. copyWithNewPosition and copyWithNewPositionAnchor reset that pair to the current
 * elapsed realtime.
 */
package app.player;

import android.os.SystemClock;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableList;

import ads.dispatch.TrackGroupArray;

import trackselection.TrackSelectorResult;

import util.Util;

import java.util.List;

public final class PlaybackInfo {

  /**
   * Its uid is a fresh Object equal only to itself, so this id matches no period taken from a
   * timeline; createInitial uses it for both periodId and loadingPeriodId.
   */
  public static final MediaPeriodId UNSET_PERIOD_ID = new MediaPeriodId(new Object());


  public final Timeline timeline;

  public final MediaPeriodId periodId;

  public final long positionUs;

  public final long bufferedPositionUs;

  public final int playbackState;

  @Nullable public final ExoPlaybackException playbackError;

  public final boolean isLoading;

  public final TrackGroupArray trackGroups;

  public final TrackSelectorResult trackSelectorResult;

  public final List<Metadata> staticMetadata;

  public final MediaPeriodId loadingPeriodId;

  public final boolean playWhenReady;

  public final int playbackSuppressionReason;

  public final PlaybackParameters playbackParameters;

  public final boolean sleepingForOffload;

  /**
   * Unlike the fields above, these four are volatile and may be assigned after construction, so a
   * write on one thread is seen by readers on another; the copy methods take whatever values they
   * hold at the moment of copying.
   */
  public volatile long totalBufferedDurationUs;

  public volatile long contentPositionUs;

  /**
   * positionAnchorUs and positionAnchorRealtimeMs form a pair: a position in microseconds and the
   * elapsedRealtime in milliseconds at which it was true.
   */
  public volatile long positionAnchorUs;

  public volatile long positionAnchorRealtimeMs;

  public PlaybackInfo(
      Timeline timeline,
      MediaPeriodId periodId,
      long positionUs,
      long bufferedPositionUs,
      int playbackState,
      @Nullable ExoPlaybackException playbackError,
      boolean isLoading,
      TrackGroupArray trackGroups,
      TrackSelectorResult trackSelectorResult,
      List<Metadata> staticMetadata,
      MediaPeriodId loadingPeriodId,
      boolean playWhenReady,
      int playbackSuppressionReason,
      PlaybackParameters playbackParameters,
      long totalBufferedDurationUs,
      long contentPositionUs,
      long positionAnchorUs,
      long positionAnchorRealtimeMs,
      boolean sleepingForOffload) {
    this.timeline = timeline;
    this.periodId = periodId;
    this.positionUs = positionUs;
    this.bufferedPositionUs = bufferedPositionUs;
    this.playbackState = playbackState;
    this.playbackError = playbackError;
    this.isLoading = isLoading;
    this.trackGroups = trackGroups;
    this.trackSelectorResult = trackSelectorResult;
    this.staticMetadata = staticMetadata;
    this.loadingPeriodId = loadingPeriodId;
    this.playWhenReady = playWhenReady;
    this.playbackSuppressionReason = playbackSuppressionReason;
    this.playbackParameters = playbackParameters;
    this.totalBufferedDurationUs = totalBufferedDurationUs;
    this.contentPositionUs = contentPositionUs;
    this.positionAnchorUs = positionAnchorUs;
    this.positionAnchorRealtimeMs = positionAnchorRealtimeMs;
    this.sleepingForOffload = sleepingForOffload;
  }

  /**
   * Create a placeholder for use before the player can provide real playback information. The
   * initial state has an empty timeline and empty track groups.
   *
   * @param emptyTrackSelectorResult An empty {@link TrackSelectorResult}.
   * @return A placeholder.
   */
  public static PlaybackInfo createInitial(TrackSelectorResult emptyTrackSelectorResult) {
    // positionUs starts as C.TIME_UNSET while every other position and duration starts at 0; with
    // STATE_IDLE and playWhenReady false, isPlaying is false and getCurrentPositionUs returns the
    // anchor 0.
    return new PlaybackInfo(
        Timeline.EMPTY,
        UNSET_PERIOD_ID,
        /* positionUs= */ C.TIME_UNSET,
        /* bufferedPositionUs= */ 0,
        Player.STATE_IDLE,
        /* playbackError= */ null,
        /* isLoading= */ false,
        TrackGroupArray.EMPTY,
        emptyTrackSelectorResult,
        /* staticMetadata= */ ImmutableList.of(),
        UNSET_PERIOD_ID,
        /* playWhenReady= */ false,
        Player.PLAYBACK_SUPPRESSION_REASON_NONE,
        PlaybackParameters.DEFAULT,
        /* totalBufferedDurationUs= */ 0,
        /* contentPositionUs= */ 0,
        /* positionAnchorUs= */ 0,
        /* positionAnchorRealtimeMs= */ 0,
        /* sleepingForOffload= */ false);
  }

  /**
   * Besides the fields it takes, this copy resets the anchor: positionAnchorUs becomes the
   * positionUs argument and positionAnchorRealtimeMs the current elapsedRealtime, so extrapolation
   * restarts from here. Timeline, state, error, loading flag and speed carry over.
   */
  @CheckResult
  public PlaybackInfo copyWithNewPosition(
      MediaPeriodId periodId,
      long positionUs,
      long requestedContentPositionUs,
      long discontinuityStartPositionUs,
      long totalBufferedDurationUs,
      TrackGroupArray trackGroups,
      TrackSelectorResult trackSelectorResult,
      List<Metadata> staticMetadata) {
    return new PlaybackInfo(
        timeline,
        periodId,
        requestedContentPositionUs,
        discontinuityStartPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        this.totalBufferedDurationUs,
        totalBufferedDurationUs,
        positionUs,
        SystemClock.elapsedRealtime(),
        sleepingForOffload);
  }

  /**
   * Only the timeline changes; periodId and loadingPeriodId are kept even if the new timeline does
   * not contain them.
   */
  @CheckResult
  public PlaybackInfo copyWithTimeline(Timeline timeline) {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        positionAnchorUs,
        positionAnchorRealtimeMs,
        sleepingForOffload);
  }

  /**
   * The anchor pair is copied unchanged, so if the new state makes isPlaying true,
   * getCurrentPositionUs counts elapsed time from the old anchor realtime, not from this call.
   */
  @CheckResult
  public PlaybackInfo copyWithPlaybackState(int playbackState) {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        positionAnchorUs,
        positionAnchorRealtimeMs,
        sleepingForOffload);
  }

  /**
   * Passing null clears the error; every other field is copied.
   */
  @CheckResult
  public PlaybackInfo copyWithPlaybackError(@Nullable ExoPlaybackException playbackError) {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        positionAnchorUs,
        positionAnchorRealtimeMs,
        sleepingForOffload);
  }

  /**
   * As with the state copy, the anchor pair is kept, so a switch into playing extrapolates from
   * the old anchor realtime.
   */
  @CheckResult
  public PlaybackInfo copyWithPlayWhenReady(
      int playbackSuppressionReason, boolean playWhenReady) {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        positionAnchorUs,
        positionAnchorRealtimeMs,
        sleepingForOffload);
  }

  /**
   * Only the loading period changes; the playing periodId is kept.
   */
  @CheckResult
  public PlaybackInfo copyWithLoadingPeriodId(MediaPeriodId loadingPeriodId) {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        positionAnchorUs,
        positionAnchorRealtimeMs,
        sleepingForOffload);
  }

  /**
   * Turns the current extrapolated position into a new anchor taken now. Example: while playing,
   * an anchor of 10_000_000 us set 500 ms ago at speed 2.0 becomes about 11_000_000 us; when not
   * playing, positionAnchorUs stays the same and only the realtime moves.
   */
  @CheckResult
  public PlaybackInfo copyWithNewPositionAnchor() {
    return new PlaybackInfo(
        timeline,
        periodId,
        positionUs,
        bufferedPositionUs,
        playbackState,
        playbackError,
        isLoading,
        trackGroups,
        trackSelectorResult,
        staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playbackSuppressionReason,
        playbackParameters,
        totalBufferedDurationUs,
        contentPositionUs,
        /* positionAnchorUs= */ getCurrentPositionUs(),
        /* positionAnchorRealtimeMs= */ SystemClock.elapsedRealtime(),
        sleepingForOffload);
  }

  /**
   * All three must hold: STATE_READY, playWhenReady true and no suppression reason; otherwise the
   * position does not advance.
   */
  public boolean isPlaying() {
    return playbackState == Player.STATE_READY
        && playWhenReady
        && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE;
  }

  public long getCurrentPositionUs() {
    // When not playing, the anchor is the position as it stands, with no time added.
    if (!isPlaying()) {
      return positionAnchorUs;
    }

    // Re-read the anchor until it was not changed concurrently while being read.
    while (true) {
      // The realtime is read before and after reading positionAnchorUs; if another thread changed
      // it in between, the pair may be mixed, so both are read again. Only a change of
      // positionAnchorRealtimeMs is detected.
      long positionAnchorRealtimeMs = this.positionAnchorRealtimeMs;
      long positionAnchorUs = this.positionAnchorUs;
      if (positionAnchorRealtimeMs == this.positionAnchorRealtimeMs) {
        // Elapsed time is scaled by speed and truncated by the long cast: an anchor of 2_000_000
        // us, 333 ms elapsed and speed 1.5 give 499.5, cut to 499 ms added, so about 2_499_000 us.
        long elapsedRealtimeMs = SystemClock.elapsedRealtime() - positionAnchorRealtimeMs;
        return Util.msToUs(
            Util.usToMs(positionAnchorUs)
                + (long) (elapsedRealtimeMs * playbackParameters.speed));
      }
    }
  }
}
