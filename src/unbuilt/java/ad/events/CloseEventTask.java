/*
 * Carries one close event for an ad view: the constructor stores the view, an elapsed time, a
 * progress value and a kind selector, and run() replays them into the view. Both branches call
 * adView.a with code 6 and fire the CLOSE beacon through adView.c. They then call onFiveAdClose on
 * the listener held in adView.b.c, if one is present. Last, they invoke the reflective method
 * d_2.J on the session in adView.g.j when that session is set. The branches differ only in that
 * kind 0 also calls a() on the q_2 held in adView.b.f.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.q_2;
import com.elvovia.ad.internal.ad.beacon.e_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class CloseEventTask implements Runnable {
    /**
     * Chooses the branch in run(): 0 adds the q_2 callback, and any other value, negative ones
     * included, skips it.
     */
    public final int kind;
    public final long elapsedMillis;
    public final double progress;
    public final c0_2 adView;

    public CloseEventTask(c0_2 adView, long elapsedMillis, double progress, int kind) {
        this.kind = kind;
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                c0_2 adView = this.adView;
                adView.a(6, this.elapsedMillis, this.progress);
                adView.c(e_2.CLOSE);
                e0_2 privacyClickListener = adView.b;
                // get() may return null, in which case the callback is skipped and run() still
                // goes on to the session call.
                FiveAdViewEventListener eventListener = privacyClickListener.c.get();
                if (eventListener != null) {
                    eventListener.onFiveAdClose(privacyClickListener.a);
                }
                q_2 customLayoutListenerAdapter = privacyClickListener.f.get();
                if (customLayoutListenerAdapter != null) {
                    customLayoutListenerAdapter.a();
                }
                a_2 omidSession = adView.g.j;
                if (omidSession != null) {
                    Method method = d_2.J;
                    com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, omidSession.a, method, new Object[0]);
                    // A failed reflective call is not thrown; result.b is passed with
                    // omidSession.e to b_2.a instead.
                    if (!result.a) {
                        b_2.a(omidSession.e, result.b);
                    }
                }
                return;
            default:
                adView = this.adView;
                adView.a(6, this.elapsedMillis, this.progress);
                adView.c(e_2.CLOSE);
                privacyClickListener = adView.b;
                eventListener = privacyClickListener.c.get();
                if (eventListener != null) {
                    eventListener.onFiveAdClose(privacyClickListener.a);
                }
                omidSession = adView.g.j;
                if (omidSession != null) {
                    Method method = d_2.J;
                    com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, omidSession.a, method, new Object[0]);
                    if (!result.a) {
                        b_2.a(omidSession.e, result.b);
                    }
                }
                return;
        }
    }
}
