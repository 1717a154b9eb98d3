/*
 * Reports a replay. When shouldRewind is true, run() first records code 9 through adView.a and
 * fires the REWIND beacon; when it is false, only the listeners are told. Unless adView.n is set,
 * the event listener gets onFiveAdReplay and the playback listener gets a().
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.i_2;
import com.elvovia.ad.internal.ad.beacon.e_2;

public final class ReplayTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;
    public final boolean shouldRewind;

    public ReplayTask(c0_2 adView, boolean shouldRewind, long elapsedMillis, double progress) {
        this.adView = adView;
        this.shouldRewind = shouldRewind;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        long elapsedMillis = this.elapsedMillis;
        double progress = this.progress;
        if (this.shouldRewind) {
            adView.a(9, elapsedMillis, progress);
            adView.c(e_2.REWIND);
        }
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdReplay(privacyClickListener.a);
            }
            i_2 playbackListener = privacyClickListener.d.get();
            if (playbackListener != null) {
                playbackListener.a();
            }
        }
        // Written on every run, whatever shouldRewind and n were. StartOrResumeTask passes this
        // field through b0_2.a to choose its branch.
        adView.j = 3;
    }
}
