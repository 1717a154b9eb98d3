/*
 * Reports a pause. run() calls adView.a with code 7, fires the PAUSE beacon, and, unless adView.n
 * is set, calls onFiveAdPause on the event listener and c() on the playback listener. It then
 * invokes the reflective method d_2.R with no arguments on the session's object c. The call is
 * skipped when either the session in adView.g.j or that object is null, and a failed result goes
 * to b_2.a with the session's field e.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.i_2;
import com.elvovia.ad.internal.ad.beacon.e_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class PauseTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public PauseTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        adView.a(7, this.elapsedMillis, this.progress);
        adView.c(e_2.PAUSE);
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdPause(privacyClickListener.a);
            }
            i_2 playbackListener = privacyClickListener.d.get();
            if (playbackListener != null) {
                playbackListener.c();
            }
        }
        a_2 omidSession = adView.g.j;
        if (omidSession != null) {
            Object target = omidSession.c;
            if (target != null) {
                Method method = d_2.R;
                com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method);
                if (!result.a) {
                    b_2.a(omidSession.e, result.b);
                }
            }
        }
    }
}
