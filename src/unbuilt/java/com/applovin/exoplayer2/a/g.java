/*
 * Captures an event time, a boolean and a selector c. invoke picks one of three static targets and
 * passes the time, the flag and the cast listener.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

// Event whose captured call is chosen by c.
public final class g implements p_2.a_2, ListenerSet.Event {

    public final int c;
    public final Object d;
    public final boolean e;

    /**
     * The eventTime argument is stored untyped because its required type depends on c: b_2.a_2 for
     * 0 and 1, and AnalyticsListener.EventTime otherwise.
     */
    public g(int eventType, Object eventTime, boolean flag) {
        this.c = eventType;
        this.d = eventTime;
        this.e = flag;
    }

    @Override
    public final void invoke(Object listener) {
        int type = c;
        boolean flag = e;
        Object eventTime = d;
        // Example: c = 0 calls a_2.Y, c = 1 calls a_2.i, and c = 2 or any larger value calls
        // DefaultAnalyticsCollector.g0.
        switch (type) {
            case 0:
                a_2.Y((b_2.a_2) eventTime, flag, (b_2) listener);
                return;
            case 1:
                a_2.i((b_2.a_2) eventTime, flag, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.g0((AnalyticsListener.EventTime) eventTime, flag, (AnalyticsListener) listener);
                return;
        }
    }
}
