package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.softstar.dwave.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void logoutClearsTheAccountAndReachesTheGamesLogoutListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new softstarCoreKit(game);
        List<String> logouts = new ArrayList<>();
        softstarCoreKit.logoutListener = logouts::add;
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "manager-1");

        AccountManager manager = Robolectric.buildActivity(AccountManager.class).setup().get();
        assertEquals("U-manager-1", manager.<TextView>findViewById(R.id.accountInfo).getText().toString());
        manager.<Button>findViewById(R.id.btnLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Success"), logouts);
        assertFalse(context.getSharedPreferences("Preference", Context.MODE_PRIVATE).contains("AccID_0"));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        signIn(RuntimeEnvironment.getApplication(), "manager-2");
        int[] buttons = {R.id.btnBind, R.id.btnChangePwd, R.id.btnDelete};
        Class<?>[] screens = {AccountBind.class, ChangePwd.class, DeleteAccount.class};
        for (int i = 0; i < buttons.length; i++) {
            AccountManager manager = Robolectric.buildActivity(AccountManager.class).setup().get();
            manager.<Button>findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
