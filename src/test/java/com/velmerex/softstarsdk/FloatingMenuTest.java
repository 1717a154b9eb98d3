/*
 * Starts the game activity against the test server and reaches the floating menu the way a player
 * does. The engine call opens the SDK login screen, a guest account is created and confirmed, and
 * the test waits for the login callback recorded in WrapJNI.calls. The tests then drive the menu
 * with synthetic touch events and read the intents it starts from Robolectric's started-activity
 * queue. Each test starts from a cleared call log and a fresh game activity, and the activity is
 * torn down afterwards.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.sdk.ui.FloatingMenu;

import com.google.firebase.messaging.RemoteMessage;
import com.softstar.dwave.MainActivity;

import dalnorix.CCallJavaFunc;
import dalnorix.MyFirebaseMessagingService;
import dalnorix.WrapJNI;
import dalnorix.spActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.GameServer;

/** The game's floating menu: built after the first login, its buttons open the SDK's screens, a push puts a badge on it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
    /**
     * Robolectric's application, shared by the preferences, the started-activity queue and the
     * intent lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> game;

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @Before
    public void startGame() {
        // The call log persists across tests, so it is cleared here; otherwise the login wait
        // could match a call left over from an earlier test.
        WrapJNI.calls.clear();
        // Marks the first run as done before the game activity is built.
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("firstRun", false).apply();
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void finishGame() {
        // Runs the activity through the rest of its lifecycle so the next test's activity starts
        // on its own.
        game.pause().stop().destroy();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which gives
     * roughly five seconds of real time for background work. The final assertion fails the test if
     * the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Intent nextStarted() {
        // Consumes the next started intent, so successive calls return intents in the order the
        // activities were started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The engine opens the login screen, a new guest account confirms its ids, and the game learns of the login. */
    private FloatingMenu logInAsNewGuest() throws Exception {
        new CCallJavaFunc().softstarSDKLogin();
        // The engine call only starts the login screen, so the screen is built from the intent
        // that call queued.
        sdk_login login = Robolectric.buildActivity(sdk_login.class, nextStarted()).setup().get();
        login.findViewById(login.getResources().getIdentifier("btnSDKLogin", "id", login.getPackageName())).performClick();
        // Guest creation finishes asynchronously. Peeking waits for the confirmation screen's
        // intent without consuming it, so nextStarted can take it on the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        InstantLogin confirm = Robolectric.buildActivity(InstantLogin.class, nextStarted()).setup().get();
        confirm.loginButton.performClick();
        // The login is complete once the engine side has received a loginSuccess call, and only
        // then does the core kit hold the menu.
        waitFor(() -> WrapJNI.calls.stream().anyMatch(call -> call.startsWith("loginSuccess[")));
        return spActivity.msoftstarCoreKit.overlay;
    }

    /**
     * A down and an up at the same point, 50 ms apart, count as a tap. The tap must open the
     * popup, and the assertion checks this for every caller.
     */
    private static void tap(FloatingMenu menu) {
        long t = SystemClock.uptimeMillis();
        menu.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        menu.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(menu.popup.isShowing());
    }

    @Test
    public void firstLoginBuildsTheMenuAndEachButtonOpensItsScreen() throws Exception {
        // The width is read before the login to check that building the menu leaves the display
        // metrics unchanged.
        int screenWidth = game.get().getResources().getDisplayMetrics().widthPixels;
        FloatingMenu menu = logInAsNewGuest();
        assertNotNull(menu);
        assertEquals(screenWidth, game.get().getResources().getDisplayMetrics().widthPixels);
        assertTrue(menu.rootView.isAttachedToWindow());
        // Without any push message the icon carries no badge.
        assertNull(menu.iconBadge);

        // The two arrays run in parallel: button i must open screen i, so their order has to stay
        // matched.
        int[] buttons = {menu.accountButtonId, menu.orderButtonId, menu.serviceButtonId, menu.fansButtonId};
        Class<?>[] screens = {AccountManager.class, OrderRecords.class, sdk_service.class, NewsPage.class};
        Intent opened = null;
        for (int i = 0; i < buttons.length; i++) {
            tap(menu);
            menu.settingView.findViewById(buttons[i]).performClick();
            opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each choice must also close the popup, so the next iteration taps the icon again.
            assertFalse(menu.popup.isShowing());
        }
        // After the loop, opened holds the last intent, the fans button's one, which must carry
        // the fansflag extra.
        assertEquals("fansflag", opened.getStringExtra("fansflag"));

        tap(menu);
        menu.settingView.findViewById(menu.getResources().getIdentifier("btnPrivacy", "id", app.getPackageName())).performClick();
        // The privacy button starts a view intent rather than an SDK screen.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        menu.settingView.findViewById(menu.getResources().getIdentifier("closeBtn", "id", app.getPackageName())).performClick();
        assertFalse(menu.popup.isShowing());
        // After the close button and an idle, the popup is hidden but the icon itself stays
        // attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.rootView.isAttachedToWindow());

        // dragged, the icon snaps to the nearer side
        long t = SystemClock.uptimeMillis();
        // The drop point is 10 px from the right edge at mid-height, so the expected snap is to x
        // equal to the full screen width.
        int x = menu.screenWidth - 10, y = menu.screenHeight / 2 - 10;
        menu.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        menu.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        menu.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(menu.screenWidth, menu.layoutParams.x);
        // A drag ending in an up must not count as a tap.
        assertFalse(menu.popup.isShowing());
    }

    @Test
    public void aPushMessageBeforeTheLoginPutsABadgeOnTheMenu() throws Exception {
        // The service is fed the message directly, before any login exists, so the count has to be
        // kept until the menu is built.
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "Customer service replied");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));

        FloatingMenu menu = logInAsNewGuest();
        // One message yields a count of "1" on both the icon and the service button.
        assertEquals("1", menu.iconBadge.getText().toString());
        assertEquals("1", menu.serviceBadge.getText().toString());
    }
}
