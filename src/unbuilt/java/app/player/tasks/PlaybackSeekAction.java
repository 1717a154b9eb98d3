/*
 * Carries a receiver, a count and two long values as a listener event, delivering them only when
 * kind is not 0.
 */
package app.player.tasks;

import util.ListenerGroup.ResponseListener;

public final class PlaybackSeekAction implements ResponseListener, com.applovin.exoplayer2.l.p_2.a_2 {
    public final Object receiver;
    public final int count;
    public final long firstValue;
    public final long secondValue;
    public final int kind;

    public PlaybackSeekAction(Object player, int count, long firstValue, long secondValue, int kind) {
        this.kind = kind;
        this.receiver = player;
        this.count = count;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 is a no-op. Any other value passes receiver, count, firstValue, secondValue and
        // the listener, in that order, to the static helper E, so swapping the two longs changes
        // what the helper receives.
        switch (this.kind) {
            case 0:
                return;
            default:
                com.applovin.exoplayer2.a.a_2.E((com.applovin.exoplayer2.a.b_2.a_2) this.receiver, this.count, this.firstValue, this.secondValue, (com.applovin.exoplayer2.a.b_2) listener);
                return;
        }
    }
}
