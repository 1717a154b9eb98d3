/*
 * Reports a stall. run() calls adView.a with code 17, then, unless adView.n is set, calls
 * onFiveAdStall on the event listener; no beacon is fired. It then invokes d_2.T reflectively on
 * the session's object c, skipping the call when the session in adView.g.j or that object is null.
 * A failed result is passed with the session's field e to b_2.a.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class StallTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public StallTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        adView.a(17, this.elapsedMillis, this.progress);
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdStall(privacyClickListener.a);
            }
        }
        a_2 omidSession = adView.g.j;
        if (omidSession != null) {
            Object target = omidSession.c;
            if (target != null) {
                Method method = d_2.T;
                com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method);
                if (!result.a) {
                    b_2.a(omidSession.e, result.b);
                }
            }
        }
    }
}
