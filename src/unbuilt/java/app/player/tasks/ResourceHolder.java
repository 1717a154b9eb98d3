/*
 * Listener event that stores nothing and delivers nothing to its listener.
 */
package app.player.tasks;

import androidx.media3.common.h_2;

import callbacks.DecoderEvaluation;

import util.ListenerGroup.ResponseListener;

public final class ResourceHolder implements ResponseListener {

    @Override
    public void invoke(Object listener) {
        // Nothing to deliver for this event.
    }

    /**
     * The player, format and decoder counters passed in are not stored, so nothing about them
     * reaches listeners.
     */
    public ResourceHolder(PlaybackEventListener.EventInfo player, h_2 format, DecoderEvaluation decoderCounters) {
    }
}
