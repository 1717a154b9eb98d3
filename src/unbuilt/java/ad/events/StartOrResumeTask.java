/*
 * Reports either the start or a resume of playback, chosen from adView.j, and leaves adView.j at 2
 * afterwards. b0_2.a maps the stored value to an index: 0 takes the start path, 1 the resume path,
 * and any other index changes nothing but the final write. The start path calls onFiveAdStart and
 * the playback listener's a(), then passes a duration and a volume to the session through d_2.M.
 * The resume path records code 8, fires the RESUME beacon, calls onFiveAdResume and the playback
 * listener, and invokes d_2.S.
 */
package ad.events;

import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.ad.b_2;
import com.elvovia.ad.internal.b0_2;
import com.elvovia.ad.internal.c0_2;
import com.elvovia.ad.internal.e0_2;
import com.elvovia.ad.internal.i_2;
import com.elvovia.ad.internal.ad.beacon.e_2;
import com.elvovia.ad.internal.context.g_2;
import com.elvovia.ad.internal.omid.a_2;
import com.elvovia.ad.internal.omid.d_2;

import java.lang.reflect.Method;

public final class StartOrResumeTask implements Runnable {
    public final c0_2 adView;
    public final long elapsedMillis;
    public final double progress;

    public StartOrResumeTask(c0_2 adView, long elapsedMillis, double progress) {
        this.adView = adView;
        this.elapsedMillis = elapsedMillis;
        this.progress = progress;
    }

    @Override
    public final void run() {
        long elapsedMillis = this.elapsedMillis;
        double progress = this.progress;
        c0_2 adView = this.adView;
        int stateIndex = b0_2.a(adView.j);
        e0_2 privacyClickListener = adView.b;
        g_2 adSession = adView.g;
        if (stateIndex != 0) {
            if (stateIndex == 1) {
                adView.a(8, elapsedMillis, progress);
                adView.c(e_2.RESUME);
                if (!adView.n) {
                    FiveAdViewEventListener eventListener = privacyClickListener.c.get();
                    if (eventListener != null) {
                        eventListener.onFiveAdResume(privacyClickListener.a);
                    }
                    i_2 playbackListener = privacyClickListener.d.get();
                    if (playbackListener != null) {
                        playbackListener.a();
                    }
                }
                a_2 omidSession = adSession.j;
                if (omidSession != null) {
                    Object target = omidSession.c;
                    if (target != null) {
                        Method method = d_2.S;
                        com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method);
                        if (!result.a) {
                            b_2.a(omidSession.e, result.b);
                        }
                    }
                }
            }
        } else {
            if (!adView.n) {
                FiveAdViewEventListener eventListener = privacyClickListener.c.get();
                if (eventListener != null) {
                    eventListener.onFiveAdStart(privacyClickListener.a);
                }
                i_2 playbackListener = privacyClickListener.d.get();
                if (playbackListener != null) {
                    playbackListener.a();
                }
            }
            if (adSession.j != null) {
                // Divides the Integer in adView.g.b.g by 1000.0f, so 15500 becomes 15.5f; float
                // division keeps the fraction that integer division would drop. If that Integer is
                // null, the unboxing throws NullPointerException.
                float durationSeconds = adSession.b.g.intValue() / 1000.0f;
                a_2 omidSession = adSession.j;
                // Only two values are passed: 1.0f when adView.e.a().a() returns true, otherwise
                // 0.0f.
                float volume = adView.e.a().a() ? 1.0f : 0.0f;
                Object target = omidSession.c;
                if (target != null) {
                    Method method = d_2.M;
                    com.elvovia.ad.internal.util.d_2 result = d_2.a(Void.TYPE, target, method, durationSeconds, volume);
                    if (!result.a) {
                        b_2.a(omidSession.e, result.b);
                    }
                }
            }
        }
        // Set after either branch, so a later task reading adView.j sees the same value whether
        // this run started, resumed or reported nothing.
        adView.j = 2;
    }
}
