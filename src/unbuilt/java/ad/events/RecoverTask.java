/*
 * Reports a recovery. run() calls adView.a with code 18 and, unless adView.n is set, calls
 * onFiveAdRecover on the event listener; unlike PauseTask it fires no beacon and calls no playback
 * listener. It then invokes d_2.U reflectively on the session's object c when both the session and
 * that object exist, and passes a failed result with the session's field e to b_2.a.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class RecoverTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public RecoverTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        adView.a(18, this.elapsedMillis, this.progress);
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdRecover(privacyClickListener.a);
            }
        }
        a_2 omidSession = adView.g.j;
        if (omidSession != null) {
            Object target = omidSession.c;
            if (target != null) {
                Method method = d_2.U;
                com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method);
                if (!result.a) {
                    b_2.a(omidSession.e, result.b);
                }
            }
        }
    }
}
