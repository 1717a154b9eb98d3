/*
 * Captures an event time, a format object, an h_2 object and a selector c. invoke passes the three
 * and the listener, cast to b_2, to a_2.l when c is 0 and to a_2.F otherwise.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.applovin.exoplayer2.v_2;

// Event whose captured call is chosen by c.
public final class m_2 implements p_2.a_2 {
    public final int c;
    public final b_2.a_2 d;
    public final v_2 e;
    public final com.applovin.exoplayer2.c.h_2 f;

    /**
     * The selector comes last in the constructor but is stored as c. The other three arguments
     * fill d, e and f in order.
     */
    public m_2(b_2.a_2 eventTime, v_2 format, com.applovin.exoplayer2.c.h_2 decoderCounters, int eventType) {
        this.c = eventType;
        this.d = eventTime;
        this.e = format;
        this.f = decoderCounters;
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        v_2 format = e;
        b_2.a_2 eventTime = d;
        com.applovin.exoplayer2.c.h_2 decoderCounters = f;
        // Example: c = 0 calls a_2.l, and c = 1 or any other value calls a_2.F; the listener must
        // implement b_2 or the cast throws.
        switch (type) {
            case 0:
                a_2.l(eventTime, format, decoderCounters, (b_2) listener);
                return;
            default:
                a_2.F(eventTime, format, decoderCounters, (b_2) listener);
                return;
        }
    }
}
