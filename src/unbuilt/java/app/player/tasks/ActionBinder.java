/*
 * Listener event carrying a target, a number and a flag, delivered to a static helper only when
 * kind is not 0.
 */
package app.player.tasks;

import util.ListenerGroup.ResponseListener;

public final class ActionBinder implements ResponseListener, com.applovin.exoplayer2.l.p_2.a_2 {
    public final int kind;
    public final Object target;
    public final int number;
    public final boolean flag;

    /**
     * The constructor takes number before kind, unlike the field order, so callers must keep that
     * order.
     */
    public ActionBinder(int number, int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.number = number;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // The helper receives target, then flag, then number, then the listener.
                com.applovin.exoplayer2.a.a_2.d((com.applovin.exoplayer2.a.b_2.a_2) this.target, this.flag, this.number, (com.applovin.exoplayer2.a.b_2) listener);
                return;
        }
    }
}
