/*
 * Runs one of eleven branches chosen by caseId, casting target to the type that branch expects, so
 * callers must pair each case with a matching object or the cast throws ClassCastException. Case 0
 * slides a FloatingMenu's icon and menu up, case 8 wakes a Selector while polling a Semaphore, and
 * case 10 hides a payment loading layout. The other numbered cases make a short call or field
 * write on the target. Any value without its own label, including 1 and 11, runs the default
 * MoviePlayer teardown, which reposts itself on the main thread while the player reports IsCopy.
 */
package app.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.TranslateAnimation;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.velmerex.softstarsdk.IngamePayment;

import java.nio.channels.Selector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import dalnorix.MoviePlayer;
import dalnorix.MovieSurfaceView;
import dalnorix.spActivity;

/**
 * Runs one of several small tasks, chosen by the case index given at construction.
 */
public final class SwitchRunnable2 implements Runnable {
    public final int caseId;
    public final Object target;

    public SwitchRunnable2(Object target, int kase) {
        this.caseId = kase;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.caseId) {
            case 0:
                FloatingMenu button = (FloatingMenu)this.target;
                button.getClass();

                // Moves from y 0 to minus half the icon height: an icon 120 px tall ends 60 px
                // higher, and setFillAfter keeps it there after the 1000 ms run.
                TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(0 - button.iconView.getHeight() / 2));
                animation.setFillAfter(true);
                animation.setDuration(1000L);

                button.iconView.startAnimation(animation);
                // The same animation object drives the menu when one exists, so both move
                // together.
                if (null != button.menu) {
                    button.menu.startAnimation(animation);
                }
                break;
            case 2:
                ((androidx.mediarouter.media.a_2.c_2)this.target).n = -1;
                break;
            case 3:
                com.applovin.exoplayer2.ui.f_2.u((com.applovin.exoplayer2.ui.f_2)this.target);
                break;
            case 4:
                u2.j_2.f((u2.j_2)this.target);
                break;
            case 5:
                u2.p_2.b_2 task = (u2.p_2.b_2)this.target;
                u2.p_2 instance = u2.p_2.a_5;
                task.a();
                break;
            case 6:
                DefaultAnalyticsCollector.f((DefaultAnalyticsCollector)this.target);
                break;
            case 7:
                com.ironsource.mediationsdk.testSuite.c.a_2 listener = (com.ironsource.mediationsdk.testSuite.c.a_2)this.target;

                a6.h_2.e(listener, "$uiLifeCycleListener");
                listener.onUIReady();
                break;
            case 8:
                b4.w_2 selectorWrapper = (b4.w_2)this.target;
                ThreadPoolExecutor executor = b4.j_2.f;

                try {
                    Semaphore semaphore = selectorWrapper.e;
                    // locked is true when no permit was free; then only the wakeup below happens.
                    boolean locked = !semaphore.tryAcquire();
                    Selector selector = selectorWrapper.c;

                    selector.wakeup();

                    if (!locked) {
                        AtomicBoolean isWorking = selectorWrapper.d;
                        // getAndSet lets only one caller run the polling loop at a time; a
                        // concurrent caller that finds the flag set only wakes the selector.
                        if (!isWorking.getAndSet(true)) {
                            try {
                                int numTries = 0;

                                // Each pass waits up to 10 ms for a permit and ignores whether it
                                // got one, so the loop runs 100 passes, about 1000 ms at most,
                                // unless interrupted.
                                while(true) {
                                    if (numTries < 100) {
                                        try {
                                            semaphore.tryAcquire(10L, TimeUnit.MILLISECONDS);
                                        } catch (InterruptedException interrupted) {
                                            break;
                                        }

                                        ++numTries;
                                    } else {
                                        break;
                                    }
                                }

                                selector.wakeup();
                            } finally {
                                // Cleared in finally so a later run can poll again even if the
                                // loop throws.
                                isWorking.set(false);
                            }
                        } else {
                            selector.wakeup();
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 9:
                ((b4.m_2)this.target).c();
                break;
            case 10:
                ((IngamePayment.Listener)this.target).outer.loadingLayout.setVisibility(4);
                break;
            default:
                MoviePlayer player = (MoviePlayer)this.target;
                a6.h_2.e(player, "this$0");
                // While IsCopy is true the task is reposted on the main looper as case 11, which
                // falls to this default again, so teardown waits until IsCopy is false.
                if (player.IsCopy()) {
                    (new Handler(Looper.getMainLooper())).post(new SwitchRunnable2(player, 11));
                } else {
                    // surfaceView is read before it is cleared, since EndPlay and RemoveView both
                    // need it; nulling it afterward drops the reference.
                    player.state = MoviePlayer.EState.Non;
                    MovieSurfaceView surfaceView = player.surfaceView;
                    a6.h_2.b(surfaceView);
                    surfaceView.EndPlay();
                    spActivity.ms_spActivity.RemoveView(player.surfaceView);
                    player.surfaceView = null;
                    player.ReleaseBitMap();
                }
        }
    }
}
