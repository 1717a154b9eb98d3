/*
 * Holds one time value, a flag and an int, and replays them to a listener. The constructor fixes
 * c. With c of 0, the values go to a_2.W with the listener cast to b_2. With c of 1, they go to
 * DefaultAnalyticsCollector.b with the listener cast to AnalyticsListener.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class s_2 implements p_2.a_2, ListenerSet.Event {
    public final int c;
    public final Object f;
    public final boolean e;
    public final int d;

    public s_2(b_2.a_2 time, boolean enabled, int value){
        this.c = 0;
        this.f = time;
        this.e = enabled;
        this.d = value;
    }
    /**
     * Here the int comes before the boolean, but both still land in d and e; invoke passes the int
     * first only on this branch.
     */
    public s_2(AnalyticsListener.EventTime eventTime, int countDropped, boolean manuallyEncodeDebugInformation){
        this.c = 1;
        this.f = eventTime;
        this.d = countDropped;
        this.e = manuallyEncodeDebugInformation;
    }

    @Override
    public final void invoke(Object object) {
        int i = this.c;
        boolean pauses = this.e;
        int repeatMode = this.d;
        Object time = this.f;
        switch (i) {
            case 0:
                a_2.W((b_2.a_2) time, pauses, repeatMode, (b_2) object);
                return;
            default:
                DefaultAnalyticsCollector.b((AnalyticsListener.EventTime) time, repeatMode, pauses, (AnalyticsListener) object);
                return;
        }
    }
}
