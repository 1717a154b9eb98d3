/*
 * Reports a progress update to a PlaybackEventListener with the stored player, window index and
 * position.
 */
package app.player.tasks;

import util.ListenerGroup.ResponseListener;

public final class ProgressUpdateAction implements ResponseListener {
    public final PlaybackEventListener.EventInfo player;
    public final int windowIndex;
    public final long positionMs;

    /**
     * durationMs is accepted but not stored, so listeners never see it.
     */
    public ProgressUpdateAction(PlaybackEventListener.EventInfo player, int windowIndex, long positionMs, long durationMs) {
        this.player = player;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(Object listener) {
        // The listener must be a PlaybackEventListener, or the cast throws ClassCastException.
        long positionMs = this.positionMs;
        ((PlaybackEventListener) listener).onProgressUpdate(this.player, this.windowIndex, positionMs);
    }
}
