/*
 * Holds three objects and a selector so that one instance can act as a listener event or as a
 * click handler. invoke uses c to choose between a_2.N, with a b_2 event time, a load-data object
 * and an evaluation, and DefaultAnalyticsCollector.F, with the player library's event time, format
 * and decoder reuse evaluation. onClick ignores c and passes the three objects, cast to fixed
 * debugger types, plus the clicked item and cell to a static method of c_2.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.tasks.ad;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

// Event or click handler whose captured call is chosen by c.
public final class f0_2 implements p_2.a_2, com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, ListenerSet.Event {
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    /**
     * The selector is the second constructor argument, while the three payload objects fill d, e
     * and f in the order given.
     */
    public f0_2(Object first, int type, Object second, Object third) {
        this.c = type;
        this.d = first;
        this.e = second;
        this.f = third;
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        Object third = f;
        Object second = e;
        Object first = d;
        // A c of 0 selects the first form; any other value selects the DefaultAnalyticsCollector
        // form, and the casts there must match the objects given.
        switch (type) {
            case 0:
                a_2.N((b_2.a_2) first, (ad) second, (com.applovin.exoplayer2.j.h_2) third, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) first, (Format) second,
                        (DecoderReuseEvaluation) third, (AnalyticsListener) listener);
                return;
        }
    }

    /**
     * The click path does not read c. An instance built for event dispatch and then used as a
     * click handler fails these casts with ClassCastException.
     */
    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item,
                              com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
        com.applovin.impl.mediation.debugger.ui.a.c_2.a((com.applovin.impl.mediation.debugger.ui.a.c_2) d,
                (com.applovin.impl.sdk.o_2) e, (com.applovin.impl.mediation.debugger.b.a.a_2) f, item, cell);
    }
}
