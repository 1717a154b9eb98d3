/*
 * Delivers an impression for an ad view. run() stamps the current wall-clock time into the
 * session's field l. It sends event 1 through adView.b with the stored time and progress and a
 * value read from adView.g.b.A.b, then fires the IMPRESSION beacon. Unless adView.n is set, it
 * calls onFiveAdImpression on the event listener and e() on the playback listener.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.i_2;
import com.elvovia.ad.internal.ad.beacon.e_2;
import com.elvovia.ad.internal.context.g_2;

import java.util.Objects;

public final class ImpressionTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public ImpressionTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        c0_2 adView = this.adView;
        long elapsedMillis = this.elapsedMillis;
        double progress = this.progress;
        g_2 adSession = adView.g;
        // Throws NullPointerException if adView.f is null, before the timestamp or any event is
        // written.
        Objects.requireNonNull(adView.f);
        long currentTimeMillis = System.currentTimeMillis();
        // The write holds the session's monitor, so other code that synchronizes on the same
        // object sees a consistent value.
        synchronized (adSession) {
            adSession.l = currentTimeMillis;
        }
        adView.b(1, elapsedMillis, progress, adView.g.b.A.b, null);
        adView.c(e_2.IMPRESSION);
        if (!adView.n) {
            e0_2 privacyClickListener = adView.b;
            FiveAdViewEventListener eventListener = privacyClickListener.c.get();
            if (eventListener != null) {
                eventListener.onFiveAdImpression(privacyClickListener.a);
            }
            i_2 playbackListener = privacyClickListener.d.get();
            if (playbackListener != null) {
                playbackListener.e();
            }
        }
    }
}
