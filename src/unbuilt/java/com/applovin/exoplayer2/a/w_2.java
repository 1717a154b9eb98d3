/*
 * Replays an event time and an int to a listener cast to b_2; c picks a_2.S when 0 and a_2.Z
 * otherwise.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

public final class w_2 implements p_2.a_2 {
    public final int c;
    public final b_2.a_2 d;
    public final int e;

    /**
     * Mind the order: i becomes e, the value passed on, and i2 becomes c, the selector.
     */
    public w_2(b_2.a_2 eventTime, int i, int i2) {
        this.c = i2;
        this.d = eventTime;
        this.e = i;

    }

    @Override
    public final void invoke(Object analyticsListener) {
        int i = this.c;
        b_2.a_2 eventTime = this.d;
        int action = this.e;
        switch (i) {
            case 0:
                a_2.S(eventTime, action, (b_2) analyticsListener);
                return;
            default:
                a_2.Z(eventTime, action, (b_2) analyticsListener);
                return;
        }
    }
}
