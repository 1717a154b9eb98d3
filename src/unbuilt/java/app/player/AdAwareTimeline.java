package app.player;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.Timeline;

import ads.dispatch.ForwardingTimeline;

/**
 * A {@link ForwardingTimeline} that marks every period as a placeholder. Periods of live windows
 * are additionally reset to carry no ad playback state.
 */
public final class AdAwareTimeline extends ForwardingTimeline {

  public final Timeline.Window window;

  public AdAwareTimeline(Timeline mediaItemTimeline) {
    super(mediaItemTimeline);
    window = new Window();
  }

  @Override
  public Timeline.Period getPeriod(
      int periodIndex, Timeline.Period period, boolean setIds) {
    Timeline.Period superPeriod = super.getPeriod(periodIndex, period, setIds);
    // The window field is reused as scratch on every call. Live windows have their period reset
    // with AdPlaybackState.NONE, and set() also marks it a placeholder. Other windows keep their
    // ad state and only get the placeholder flag.
    if (getWindow(superPeriod.windowIndex, window).isLive()) {
      superPeriod.set(
          period.id,
          period.uid,
          period.windowIndex,
          period.durationUs,
          period.positionInWindowUs,
          AdPlaybackState.NONE,
          /* isPlaceholder= */ true);
    } else {
      superPeriod.isPlaceholder = true;
    }
    return superPeriod;
  }
}
