/*
 * Drives the account-manager screen under Robolectric against the game server, which is started
 * once for the class. One test signs in a guest, logs out, and then follows the engine's request
 * to log in again through the terms screen. The other test checks that each of three buttons
 * starts its own activity. Sign-in goes through AccountTestSupport.signIn, which writes into the
 * server's account map, so it needs startServer to have run first.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import com.softstar.dwave.MainActivity;
import com.softstar.dwave.R;

import dalnorix.CCallJavaFunc;
import dalnorix.WrapJNI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void logoutClearsTheAccountReachesTheGameAndTheLoginOpensAgain() {
        // MainActivity is set up before the logout and destroyed at the end of the test.
        // WrapJNI.calls is cleared after that setup, so only the calls made from here on are
        // compared.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        WrapJNI.calls.clear();
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "manager-1");

        AccountManager manager = Robolectric.buildActivity(AccountManager.class).setup().get();
        assertEquals("U-manager-1", manager.<TextView>findViewById(R.id.accountInfo).getText().toString());
        manager.<Button>findViewById(R.id.btnLogout).performClick();
        // Idling the main looper delivers what the click posted, so the engine call and the
        // cleared preferences can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one call, logoutSuccess with no arguments, must reach the engine bridge; a
        // missing or second call fails the list equality.
        assertEquals(List.of("logoutSuccess[]"), WrapJNI.calls);
        assertFalse(context.getSharedPreferences("Preference", Context.MODE_PRIVATE).contains("AccID_0"));
        assertTrue(manager.isFinishing());

        // the engine opens the login again: the terms, then the login screen, which reads the start's values
        new CCallJavaFunc().softstarSDKLogin();
        // softstarSDKLogin starts its activity from the application, so the intent is taken from
        // the application's shadow and opened as the terms screen.
        sdk_login terms = Robolectric.buildActivity(sdk_login.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        terms.agreeCheckBox.setChecked(true);
        terms.loginButton.performClick();
        // After the agreement is ticked and login pressed, the terms screen starts a second
        // sdk_login, whose intent is read from the terms screen's own shadow.
        sdk_login login = Robolectric.buildActivity(sdk_login.class, shadowOf(terms).getNextStartedActivity()).setup().get();
        // The expected tag holds the 4.0.19 version number that signIn wrote into the Version
        // preference.
        assertEquals("G_4.0.19", login.versionTag);
        game.pause().stop().destroy();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        signIn(RuntimeEnvironment.getApplication(), "manager-2");
        int[] buttons = {R.id.btnBind, R.id.btnChangePwd, R.id.btnDelete};
        Class<?>[] screens = {AccountBind.class, ChangePwd.class, DeleteAccount.class};
        // Buttons and screens are paired by index. A fresh AccountManager is built for each click,
        // so getNextStartedActivity returns only that click's intent.
        for (int i = 0; i < buttons.length; i++) {
            AccountManager manager = Robolectric.buildActivity(AccountManager.class).setup().get();
            manager.<Button>findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
