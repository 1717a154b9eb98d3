/*
 * Runs the close sequence with no listener callbacks. It calls adView.a with code 6 and the stored
 * time and progress, fires the CLOSE beacon, then invokes the reflective method d_2.J on the
 * session in adView.g.j if one is set. A failed call is reported through b_2.a with the session's
 * field e rather than thrown.
 */
package ad.events;

import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.ad.beacon.e_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class CloseOmidTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public CloseOmidTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        adView.a(6, this.elapsedMillis, this.progress);
        adView.c(e_2.CLOSE);
        a_2 omidSession = adView.g.j;
        if (omidSession != null) {
            Method method = d_2.J;
            com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, omidSession.a, method, new Object[0]);
            if (!result.a) {
                b_2.a(omidSession.e, result.b);
            }
        }
    }
}
