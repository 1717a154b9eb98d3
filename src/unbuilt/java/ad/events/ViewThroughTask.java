/*
 * Reports that the ad was viewed through. adView.k guards the recording: once k is true, later
 * runs skip code 2 and the VT_100 beacon, while the listener callbacks and the reflective d_2.Q
 * call still run each time. Unless adView.n is set, onFiveAdViewThrough and the playback
 * listener's b() are called. The d_2.Q call is skipped when the session or its object c is null,
 * and a failed result is passed to b_2.a.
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

public final class ViewThroughTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public ViewThroughTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        long elapsedMillis = this.elapsedMillis;
        double progress = this.progress;
        c0_2 adView = this.adView;
        // k is set before adView.a and adView.c are called, so a second ViewThroughTask on the
        // same view goes straight to the listeners.
        if (!adView.k) {
            adView.k = true;
            adView.a(2, elapsedMillis, progress);
            adView.c(e_2.VT_100);
        }
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdViewThrough(privacyClickListener.a);
            }
            i_2 playbackListener = privacyClickListener.d.get();
            if (playbackListener != null) {
                playbackListener.b();
            }
        }
        a_2 omidSession = adView.g.j;
        if (omidSession != null) {
            Object target = omidSession.c;
            if (target != null) {
                Method method = d_2.Q;
                com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method);
                if (!result.a) {
                    b_2.a(omidSession.e, result.b);
                }
            }
        }
    }
}
