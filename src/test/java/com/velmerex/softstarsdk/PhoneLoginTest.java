/*
 * Drives phone-number login against the local game server. The code the server "sends" is read
 * from AuthRoutes.phoneCodes under a key made of pendingCount and the number. The tests cover a
 * successful login, the resend countdown, a wrong code, an unreachable server, and bind mode,
 * where the number is attached to the signed-in account instead. The server reference is kept so
 * tests can inspect or seed its account map.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AuthRoutes;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * Kept statically so the tests can read and seed server.accounts and restore the server
     * address.
     */
    private static GameServer server;
    private Application app;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
        // a spinner's selection reports only a change, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // Each test starts with a Version string already in the preferences.
        prefs.edit().putString("Version", "Ver:4.0.19_2024/05/10").apply();
    }

    private PhoneLogin start(boolean bind) {
        // The Bind extra selects between a plain login and binding the number to the account
        // already signed in.
        Intent intent = new Intent(app, PhoneLogin.class).putExtra("GameID", "NCA").putExtra("Bind", bind);
        return Robolectric.buildActivity(PhoneLogin.class, intent).setup().get();
    }

    /**
     * Polls up to 500 rounds of idle and a 10 ms sleep, then fails with "timed out" if the
     * condition still is false.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Button button(PhoneLogin login, String id) {
        // Buttons are looked up by resource name, so a renamed id breaks the lookup.
        return login.findViewById(login.getResources().getIdentifier(id, "id", login.getPackageName()));
    }

    /** Asks for a code for the number; returns the code the server sent (the SMS). */
    private String sendCode(PhoneLogin login, String number) throws InterruptedException {
        login.phoneField.setText(number);
        button(login, "verify").performClick();
        // The key has the server's form, pendingCount, a colon, then the number; for example a
        // pendingCount of 3 and 0912345678 gives "3:0912345678".
        String key = login.pendingCount + ":" + number;
        // Both the stored code and the progress dialog are awaited, so the caller can read the
        // code and the dialog right away.
        waitFor(() -> AuthRoutes.phoneCodes.containsKey(key) && login.progressDialog != null);
        return AuthRoutes.phoneCodes.get(key);
    }

    @Test
    public void codeLogsInThePhoneAccountAndANewCodeWaitsForTheCountdown() throws Exception {
        PhoneLogin login = start(false);
        String code = sendCode(login, "0912345678");
        assertTrue(login.progressDialog.isShowing());
        // A count above 110 right after a send shows the resend countdown has started.
        assertTrue(login.attemptCount > 110);

        AuthRoutes.phoneCodes.clear();
        // With the codes cleared, a second click during the countdown must not reach the server,
        // so the map stays empty.
        button(login, "verify").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AuthRoutes.phoneCodes.isEmpty());
        // Advancing the fake clock by 120 seconds runs the countdown out to 0 and allows a new
        // send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(0, login.attemptCount);
        code = sendCode(login, "0912345678");

        login.verifyTypeField.setText(code);
        button(login, "phonelogin").performClick();
        // The wait covers both the broadcast and the screen finishing, since the login completes
        // asynchronously.
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty() && login.isFinishing());
        Intent success = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(softstarCoreKit.sdkLoginSuccessAction, success.getAction());
        // The account is found by the AccID_7 preference that the login stored for phone login
        // type 7.
        Map<String, String> account = server.accounts.get(prefs.getString("AccID_7", ""));
        // The server stores the number in the same pendingCount-prefixed form as the code key.
        assertEquals(login.pendingCount + ":0912345678", account.get("MobilePhone"));
        assertEquals(account.get("Token"), success.getStringExtra("Token"));
        assertEquals(7, prefs.getInt("LoginType", -1));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        PhoneLogin login = start(false);
        String code = sendCode(login, "0922000111");
        // Any six digits other than the real code will do, so the test picks whichever of two
        // values differs from it.
        login.verifyTypeField.setText(code.equals("123456") ? "654321" : "123456");
        button(login, "phonelogin").performClick();
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(softstarCoreKit.sdkLoginErrorAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // After a refused code the dialog stays showing, so the player can retry.
        assertTrue(login.progressDialog.isShowing());
    }

    @Test
    public void withoutTheServerTheNetworkHintIsShown() throws Exception {
        PhoneLogin login = start(false);
        login.phoneField.setText("0955666777");
        login.verifyTypeField.setText("123456");
        // Nothing listens on port 1, so the login request fails with a connection error. The
        // finally block puts the server address back.
        System.setProperty("softstar.server", "http://127.0.0.1:1");
        try {
            button(login, "phonelogin").performClick();
            waitFor(() -> login.progressDialog != null);
            assertEquals("連線失敗，請確認您的網路狀態再重新嘗試", login.progressDialog.message);
        } finally {
            System.setProperty("softstar.server", server.url);
        }
    }

    @Test
    public void bindModeBindsTheNumberToTheSignedInAccount() throws Exception {
        // The account is a mutable thread-safe copy, because Map.of is immutable and the server is
        // expected to add MobilePhone to this same map.
        Map<String, String> guest = new java.util.concurrent.ConcurrentHashMap<>(Map.of("AccID", "SS-bind", "Uid", "7001",
                "Guid", "g", "Token", "tok7001", "RecoveryID", "r", "Pwd", "r", "SGAccID", "SG7001", "AccWSGFlag", "0"));
        server.accounts.put("SS-bind", guest);
        // Signs the guest in as login type 0 with the same AccID, Uid and Token the server holds.
        prefs.edit().putInt("LoginType", 0).putString("AccID_0", "SS-bind").putString("Uid_0", "7001")
                .putString("Token_0", "tok7001").apply();

        PhoneLogin login = start(true);
        String code = sendCode(login, "0933444555");
        // The code dialog is dismissed before the login click.
        login.progressDialog.dismiss();
        login.verifyTypeField.setText(code);
        button(login, "phonelogin").performClick();
        // Bind is done once the server map has the number and the screen is set to finish when its
        // dialog is dismissed.
        waitFor(() -> guest.containsKey("MobilePhone") && login.finishOnDismiss);
        assertEquals(login.pendingCount + ":0933444555", guest.get("MobilePhone"));
        assertEquals("MobilePhone", prefs.getString("PartnerName", ""));
        // Binding must not start another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
