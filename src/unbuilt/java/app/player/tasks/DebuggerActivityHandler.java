/*
 * Adapts one object to a listener event and an activity-created callback, each casting first,
 * second and third to the types its static helper needs.
 */
package app.player.tasks;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;

import util.ListenerGroup.ResponseListener;

public final class DebuggerActivityHandler implements ResponseListener, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The parameter names follow the listener use only; reason becomes kind, and onActivityCreated
     * reads the same three fields as entirely different types.
     */
    public DebuggerActivityHandler(Object player, int reason, Object mediaSource, Object window) {
        this.kind = reason;
        this.first = player;
        this.second = mediaSource;
        this.third = window;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 delivers nothing; any other kind passes the three fields and the listener to the
        // static helper G.
        switch (this.kind) {
            case 0:
                break;
            default:
                com.applovin.exoplayer2.a.a_2.G((com.applovin.exoplayer2.a.b_2.a_2) this.first, (com.applovin.exoplayer2.v_2) this.second, (com.applovin.exoplayer2.c.h_2) this.third, (com.applovin.exoplayer2.a.b_2) listener);
                break;
        }
    }


    @Override
    public final void onActivityCreated(Activity activity) {
        // The created activity must be the debugger's waterfall keywords activity, because it is
        // cast before being passed along with the three fields.
        com.applovin.impl.mediation.debugger.ui.a.c_2.b((com.applovin.impl.mediation.debugger.b.a.a_2) this.first, (com.applovin.impl.mediation.debugger.ui.d.a_2) this.second, (com.applovin.impl.sdk.n_2) this.third, (MaxDebuggerWaterfallKeywordsActivity) activity);
    }
}
