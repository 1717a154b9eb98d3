/*
 * Captures an event time, a window index and a selector c. On invoke it passes them, with the
 * listener cast to b_2, to one of two static methods of a_2.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

// Event whose captured call is chosen by c.
public final class d0_2 implements p_2.a_2 {
    public final int c;
    public final b_2.a_2 d;
    public final int e;

    /**
     * The parameter order (eventTime, windowIndex, eventType) differs from the field order, and
     * eventType becomes the selector c.
     */
    public d0_2(b_2.a_2 eventTime, int windowIndex, int eventType) {
        this.c = eventType;
        this.d = eventTime;
        this.e = windowIndex;
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        b_2.a_2 eventTime = d;
        int windowIndex = e;
        // A c of 0 selects a_2.w; every other value, not only 1, goes to a_2.n.
        switch (type) {
            case 0:
                // The listener must implement b_2, or this cast throws ClassCastException when the
                // event is dispatched.
                a_2.w(eventTime, windowIndex, (b_2) listener);
                return;
            default:
                a_2.n(eventTime, windowIndex, (b_2) listener);
                return;
        }
    }
}
