/*
 * Records the finish of playback for an ad view. run() goes on only while both adView.n and
 * adView.m are false, and it sets m before reporting, so a second FinishTask on the same view does
 * nothing. It then calls adView.a with code 19 and the stored time and progress, and calls a() on
 * the z_2 in adView.b.e if one is present.
 */
package ad.events;

import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.z_2;

public final class FinishTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public FinishTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        long elapsedMillis = this.elapsedMillis;
        double progress = this.progress;
        c0_2 adView = this.adView;
        if (!adView.n && !adView.m) {
            adView.m = true;
            adView.a(19, elapsedMillis, progress);
            z_2 completionListener = adView.b.e.get();
            if (completionListener != null) {
                completionListener.a();
            }
        }
    }
}
