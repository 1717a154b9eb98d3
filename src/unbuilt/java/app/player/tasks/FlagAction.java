/*
 * Listener event that stores nothing and delivers nothing; its constructor arguments are
 * discarded.
 */
package app.player.tasks;

import util.ListenerGroup.ResponseListener;

public final class FlagAction implements ResponseListener {

    public FlagAction(PlaybackEventListener.EventInfo player, boolean playWhenReady) {
    }

    @Override
    public final void invoke(Object listener) {
        // Nothing to deliver for this event.
        return;

    }
}
