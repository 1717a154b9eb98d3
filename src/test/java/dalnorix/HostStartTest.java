/*
 * Starts MainActivity through Robolectric, with GameServer and AdServer started once for the whole
 * class. It checks the engine calls recorded in WrapJNI.calls during start-up, after SDK
 * broadcasts, on touch and key input, and on pause and resume. Each activity made by start() is
 * kept in started and taken through pause, stop and destroy after the test. Calls that arrive
 * later through the main looper or other threads are waited for with awaitCall.
 */
package dalnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.softstar.dwave.MainActivity;
import com.velmerex.softstarsdk.softstarCoreKit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.AdServer;
import server.GameServer;

/**
 * The game's start (Application, MainActivity) with the stand-in servers up, the SDK's results, input and
 * lifecycle, as the engine sees them. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    /**
     * Controllers of every activity started in the current test, so finishGames can tear each one
     * down.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        GameServer.start();
        AdServer.start();
    }

    @Before
    public void clearCalls() {
        WrapJNI.calls.clear();
    }

    @After
    public void finishGames() {
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so start-up engine calls are
     * already recorded when this returns.
     */
    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Up to 300 rounds of about 10 ms (about 3 s), running main-looper tasks each round; on
     * failure the message lists every call recorded so far.
     */
    private static void awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !WrapJNI.calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(call + " in " + WrapJNI.calls, WrapJNI.calls.contains(call));
    }

    @Test
    public void startSetsUpTheEngineAndTheSdkAnswersReachIt() throws Exception {
        GlobalVariables app = (GlobalVariables) RuntimeEnvironment.getApplication();
        // The Kotlin companion accessor must return the very Application object Robolectric
        // created.
        assertSame(app, GlobalVariables.Companion.getInstance());

        spActivity game = start();
        assertSame(app, game.m_globalVariables);
        assertTrue(WrapJNI.calls.contains("setVersionName[1.0]"));
        assertTrue(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("setSizePysicalMemoryMB[")));
        // Index 0 carries the files directory and index 1 the cache directory.
        assertTrue(WrapJNI.calls.contains("setPath[" + game.getFilesDir() + ", 0]"));
        assertTrue(WrapJNI.calls.contains("setPath[" + game.getCacheDir() + ", 1]"));
        assertTrue(WrapJNI.calls.contains("firstBootProcessAfterInstall[]"));
        assertTrue(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("initAppAct[")));
        assertTrue(WrapJNI.calls.contains("resumeApp[]"));
        // initMainTH is recorded only after start() has returned, so it is awaited rather than
        // checked directly.
        awaitCall("initMainTH[]");

        assertEquals("1", spActivity.msoftstarCoreKit.serverId);
        assertEquals("1", game.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("server_id", null));
        Locale locale = game.getResources().getConfiguration().getLocales().get(0);
        // The start sets the configuration locale to zh-TW.
        assertEquals("zh", locale.getLanguage());
        assertEquals("TW", locale.getCountry());

        // the SDK screens report through broadcasts; the game's listeners hand them to the engine
        game.sendBroadcast(new Intent(softstarCoreKit.sdkLoginSuccessAction).setPackage(game.getPackageName())
                .putExtra("Guid", "guid-7").putExtra("Token", "token-7"));
        awaitCall("loginSuccess[guid-7, token-7]");
        game.sendBroadcast(new Intent(softstarCoreKit.sdkPaymentResultAction).setPackage(game.getPackageName())
                .putExtra("RESULT", "{\"auth\":1,\"desc\":\"paid\"}"));
        awaitCall("paymentResult[true, paid]");
        game.sendBroadcast(new Intent(softstarCoreKit.sdkLogoutAction).setPackage(game.getPackageName())
                .putExtra("LogOut", "1"));
        awaitCall("logoutSuccess[]");

        // the first-boot step runs once per install
        WrapJNI.calls.clear();
        // A second activity in the same run must not repeat the first-boot step.
        assertNotSame(game, start());
        assertFalse(WrapJNI.calls.contains("firstBootProcessAfterInstall[]"));
    }

    @Test
    public void inputAndLifecycleReachTheEngine() throws Exception {
        spActivity game = start();
        // Keeps the first render thread so the pause check can see that it ended.
        Thread renderThread = game.m_MainView.renderThread;
        assertTrue(renderThread.isAlive());

        long t = SystemClock.uptimeMillis();
        WrapJNI.calls.clear();
        // A down and an up at the same point 50 ms apart give touch down, down, touch up and a
        // single tap, each with pointer id 0 and the coordinates.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 20, 0));
        assertTrue(WrapJNI.calls.toString(), WrapJNI.calls.contains("onTouchDown[0, 10, 20]"));
        assertTrue(WrapJNI.calls.contains("onDown[0, 10, 20]"));
        assertTrue(WrapJNI.calls.contains("onTouchUp[0, 10, 20]"));
        assertTrue(WrapJNI.calls.contains("onTapSingle[0, 10, 20]"));

        // two fingers move: each one's position reaches the engine
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0; fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 150; at[0].y = 500; at[1].x = 300; at[1].y = 420;
        // A two-pointer move with ids 0 and 1; each pointer gets its own onTouchMove with its own
        // coordinates.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(WrapJNI.calls.contains("onTouchMove[0, 150, 500]"));
        assertTrue(WrapJNI.calls.toString(), WrapJNI.calls.contains("onTouchMove[1, 300, 420]"));

        // Back returns false and the activity does not finish; the engine gets onBack instead.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isFinishing());
        game.onLowMemory();
        assertTrue(WrapJNI.calls.contains("onBack[]"));
        assertTrue(WrapJNI.calls.contains("onLowMemory[]"));

        // pause: the engine sleeps and the render thread ends; resume: the engine wakes and a new thread renders
        ActivityController<MainActivity> c = started.get(0);
        WrapJNI.calls.clear();
        c.pause();
        // Pause records exactly these three calls, in this order, and nothing else.
        assertEquals("[sleepAppLock[], sleepApp[], sleepAppUnLock[]]", WrapJNI.calls.toString());
        assertTrue(game.m_MainView.paused);
        assertFalse(renderThread.isAlive());
        c.resume();
        // Resume wakes the engine and starts a new render thread that is alive.
        assertTrue(WrapJNI.calls.contains("resumeApp[]"));
        assertFalse(game.m_MainView.paused);
        assertTrue(game.m_MainView.renderThread.isAlive());
    }

}
