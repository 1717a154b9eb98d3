/*
 * Holds one value as a listener event that delivers nothing to its listener.
 */
package app.player.tasks;

import util.ListenerGroup.ResponseListener;

public final class ActionHolder implements ResponseListener {
    public final Object value;

    @Override
    public void invoke(Object listener) {
        // Nothing to deliver for this event.
    }

    /**
     * player and newValue are accepted but not kept.
     */
    public ActionHolder(PlaybackEventListener.EventInfo player, Object value, long newValue) {
        this.value = value;
    }
}
