/*
 * One invoke serves both event interfaces. A c of 0 casts the payload to b_2.a_2 and the listener
 * to b_2 for a_2.A. Any other c casts them to the player library's AnalyticsListener.EventTime and
 * AnalyticsListener for DefaultAnalyticsCollector.q. The boolean is passed through unchanged.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

// Event whose captured call is chosen by c.
public final class d_2 implements p_2.a_2, ListenerSet.Event {

    public final int c;
    public final Object e;
    public final boolean d;

    /**
     * The payload's type must match the chosen c. A mismatch is not caught here and surfaces as
     * ClassCastException only when invoke runs.
     */
    public d_2(int eventType, Object payload, boolean flag) {
        this.c = eventType;
        this.e = payload;
        this.d = flag;
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        boolean flag = d;
        Object payload = e;
        // Example: c = 0 reaches a_2.A, while c = 1 or c = 7 both reach
        // DefaultAnalyticsCollector.q.
        switch (type) {
            case 0:
                a_2.A((b_2.a_2) payload, flag, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) payload, flag, (AnalyticsListener) listener);
                return;
        }
    }
}
