/*
 * Drives the SDK login screen against a local GameServer: the terms step on first run, the guest,
 * recovery-ID, Facebook, Google and Steam sign-ins, and the automatic login of a stored account.
 * The tests share the server's accounts map, and the assertions read it to check the ids and
 * tokens the screen saved in the Preference file or passed on. Results come back as started
 * activities or as login success and error broadcasts, so most tests click and then poll with
 * waitFor while the main looper runs. Facebook and Google accounts are chosen through system
 * properties.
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
import android.content.SharedPreferences;
import android.credentials.ICredentialManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

import server.GameServer;
import signin.GoogleCredentialService;

@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    /**
     * Static because the server is started once for the class and every test reads its accounts.
     */
    private static GameServer server;
    private Application app;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // Seeds the version and language entries in the same Preference file the screen uses.
        prefs.edit().putString("Version", "Ver:4.0.19_2024/05/10").putString("language", "zh_TW").apply();
        System.clearProperty("softstar.facebook.account");
        System.clearProperty("softstar.google.account");
        // Binds a credential service under CREDENTIAL_SERVICE so that credential requests made
        // during a test reach GoogleCredentialService.
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class, new GoogleCredentialService());
    }

    /** sdk_login as the engine starts it (CCallJavaFunc.softstarSDKLogin), after the terms were accepted. */
    private sdk_login start() {
        // Setting firstRun to false skips the terms step that firstRunAsksForTheTermsBeforeLogin
        // covers. Setting SDK_LOGIN to false marks no stored login, unlike the resume tests, which
        // leave it true from an earlier login.
        prefs.edit().putBoolean("firstRun", false).putBoolean("SDK_LOGIN", false).apply();
        Intent intent = new Intent(app, sdk_login.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "1");
        return Robolectric.buildActivity(sdk_login.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times, running queued main-looper work and sleeping 10 ms each round so that
     * work on other threads has real time to finish, about five seconds in all. The final assert
     * fails with "timed out" if the condition never holds.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the first broadcast sent with the given action, or null. Broadcasts pile up for the
     * whole test, so an earlier one with the same action is found first.
     */
    private Intent broadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /**
     * Looks the view up by its resource name at runtime. The generic findViewById casts the result
     * to Button, so ids that name other view types need their own cast, as with the agree
     * CheckBox.
     */
    private Button button(sdk_login login, String id) {
        return login.findViewById(login.getResources().getIdentifier(id, "id", login.getPackageName()));
    }

    @Test
    public void firstRunAsksForTheTermsBeforeLogin() {
        // There is no server_id and the Preference file is fresh, so firstRun is at its default
        // and the terms are required.
        ActivityController<sdk_login> controller = Robolectric.buildActivity(sdk_login.class,
                new Intent(app, sdk_login.class).putExtra("GAME_ID", "NCA")).setup();
        sdk_login login = controller.get();
        button(login, "button_user").performClick();
        assertTrue(login.contractDialog.isShowing());
        login.contractDialog.dismiss();

        button(login, "login").performClick();
        // Clicking login without the agree box leaves firstRun unset; it is read here with a
        // default of true.
        assertTrue(prefs.getBoolean("firstRun", true));
        ((CheckBox) login.findViewById(login.getResources().getIdentifier("agree", "id", login.getPackageName()))).setChecked(true);
        button(login, "login").performClick();
        assertFalse(prefs.getBoolean("firstRun", true));
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestLoginCreatesAnAccountAndShowsItsIds() throws Exception {
        sdk_login login = start();
        button(login, "btnSDKLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(InstantLogin.class.getName(), shown.getComponent().getClassName());
        // The server keys accounts by AccID, so the id the screen stored under AccID_0 must find
        // the account it created.
        Map<String, String> account = server.accounts.get(prefs.getString("AccID_0", ""));
        assertNotNull(account);
        assertEquals(account.get("Uid"), shown.getStringExtra("Uid"));
        assertEquals(account.get("RecoveryID"), shown.getStringExtra("RecoveryID"));
        assertEquals(account.get("Token"), prefs.getString("Token_0", ""));
        assertTrue(prefs.getBoolean("SDK_LOGIN", false));
        // A guest login is expected to store LoginType 0, and the _0 suffix on AccID and Token
        // matches it.
        assertEquals(0, prefs.getInt("LoginType", -1));
    }

    @Test
    public void storedGuestLogsInAgainWithItsToken() throws Exception {
        sdk_login first = start();
        button(first, "btnSDKLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String accId = prefs.getString("AccID_0", "");
        // Clears the first run's broadcasts so that only the second login can satisfy the wait
        // below.
        shadowOf(app).clearBroadcastIntents();

        sdk_login again = start();
        button(again, "btnSDKLogin").performClick();
        waitFor(() -> broadcast(sdk_login.loginSuccessAction) != null);
        assertEquals(accId, prefs.getString("AccID_0", ""));
        assertEquals(server.accounts.get(accId).get("Token"), broadcast(sdk_login.loginSuccessAction).getStringExtra("Token"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void accountLoginTakesTheRecoveryIdAndRefusesAWrongOne() throws Exception {
        sdk_login first = start();
        button(first, "btnSDKLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, String> account = server.accounts.get(prefs.getString("AccID_0", ""));

        sdk_login login = start();
        button(login, "btnRecover").performClick();
        login.accountInput.setText(account.get("Uid"));
        login.passwordInput.setText("wrong-password");
        button(login, "findaccountlogin").performClick();
        waitFor(() -> broadcast(sdk_login.loginErrorAction) != null);
        assertTrue(login.dialog.isShowing());
        // The default of true makes this pass only if SDK_LOGIN is actually stored as false.
        assertFalse(prefs.getBoolean("SDK_LOGIN", true));

        login.passwordInput.setText(account.get("RecoveryID"));
        button(login, "findaccountlogin").performClick();
        waitFor(() -> broadcast(sdk_login.loginSuccessAction) != null);
        // A recovery-ID login is expected to store LoginType 6.
        assertEquals(6, prefs.getInt("LoginType", -1));
        assertEquals(account.get("Guid"), broadcast(sdk_login.loginSuccessAction).getStringExtra("Guid"));
    }

    @Test
    public void facebookLoginSignsInTheNamedAccountElseCancels() throws Exception {
        sdk_login cancelled = start();
        button(cancelled, "btnFBLogin").performClick();
        // With no account property the Facebook sign-in cancels, and a single idle is enough
        // before the button is checked as enabled again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button(cancelled, "btnFBLogin").isEnabled());

        // The property holds an id, a name and an email separated by commas; the id and the email
        // are checked in preferences below.
        System.setProperty("softstar.facebook.account", "fb1001,Lin,lin@example.com");
        sdk_login login = start();
        button(login, "btnFBLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(InstantLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fb1001", prefs.getString("FBID", ""));
        assertEquals("lin@example.com", prefs.getString("FBEmail", ""));
        assertEquals(4, prefs.getInt("LoginType", -1));
        // Facebook logins store the account id under AccID with no type suffix, unlike the other
        // login types here.
        assertEquals(prefs.getString("AccID", ""), findByPartner("FaceBook", "fb1001").get("AccID"));
    }

    @Test
    public void googleLoginSignsInTheNamedAccountElseCancels() throws Exception {
        sdk_login cancelled = start();
        button(cancelled, "btnGoogleLogin").performClick();
        // Unlike the Facebook case, the Google cancel is polled for until the button is enabled
        // again.
        waitFor(() -> button(cancelled, "btnGoogleLogin").isEnabled());

        System.setProperty("softstar.google.account", "chen@example.com");
        sdk_login login = start();
        button(login, "btnGoogleLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(10, prefs.getInt("LoginType", -1));
        // Google logins use LoginType 10 and store the account id under AccID_10.
        assertEquals(prefs.getString("AccID_10", ""), findByPartner("Google", "chen@example.com").get("AccID"));
    }

    @Test
    public void steamLoginTakesTheIdFromOpenIdsReturn() throws Exception {
        sdk_login login = start();
        button(login, "btnSteamLogin").performClick();
        assertNotNull(login.webView);
        // A cancelled sign-in comes back without an id: nothing is asked of the server.
        shadowOf(login.webView).getWebViewClient().onPageStarted(login.webView,
                "https://redirecthost.example/signin/?openid.mode=cancel", null);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Steam's page sends the browser back to the return_to address with the signed-in id.
        shadowOf(login.webView).getWebViewClient().onPageStarted(login.webView,
                "https://redirecthost.example/signin/?openid.identity=https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561198000000001", null);
        // The id is the last path segment of the URL-encoded openid.identity value. The screen is
        // expected to log in with it as LoginType 13 and bind it as the account's Steam partner
        // id.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(13, prefs.getInt("LoginType", -1));
        assertEquals(prefs.getString("AccID_13", ""), findByPartner("Steam", "76561198000000001").get("AccID"));
    }

    @Test
    public void resumeLogsTheStoredAccountInAgain() throws Exception {
        sdk_login first = start();
        button(first, "btnSDKLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(prefs.getBoolean("SDK_LOGIN", false));

        prefs.edit().putBoolean("firstRun", false).apply();
        // SDK_LOGIN is still true from the guest login above and no server_id is passed. The
        // screen is expected to log the stored account in by itself and broadcast success with its
        // token.
        Robolectric.buildActivity(sdk_login.class, new Intent(app, sdk_login.class).putExtra("GAME_ID", "NCA")).setup();
        waitFor(() -> broadcast(sdk_login.loginSuccessAction) != null);
        assertEquals(server.accounts.get(prefs.getString("AccID_0", "")).get("Token"),
                broadcast(sdk_login.loginSuccessAction).getStringExtra("Token"));
    }

    @Test
    public void aStoredLoginTheServerRefusesShowsTheLoginFormAgain() throws Exception {
        sdk_login first = start();
        button(first, "btnSDKLogin").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Replacing the token on the server makes the stored Token_0 stale, so the automatic login
        // is refused.
        server.accounts.get(prefs.getString("AccID_0", "")).put("Token", "from-a-login-elsewhere");

        prefs.edit().putBoolean("firstRun", false).apply();
        sdk_login login = Robolectric.buildActivity(sdk_login.class, new Intent(app, sdk_login.class).putExtra("GAME_ID", "NCA")).setup().get();
        waitFor(() -> broadcast(sdk_login.loginErrorAction) != null);
        // Pressing the error dialog's button must close both dialogs and leave the login form
        // visible with the guest button enabled.
        login.dialog.button.performClick();
        assertFalse(login.dialog.isShowing());
        assertFalse(login.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(login.getResources().getIdentifier("login", "id", login.getPackageName())).getVisibility());
        assertTrue(button(login, "btnSDKLogin").isEnabled());
    }

    /**
     * Finds the server account whose partner field, such as FaceBook, Google or Steam, equals the
     * id. An AssertionError fails the test if no account is bound to it.
     */
    private Map<String, String> findByPartner(String partner, String id) {
        for (Map<String, String> account : server.accounts.values()) {
            if (id.equals(account.get(partner))) return account;
        }
        throw new AssertionError("no account bound to " + partner + " " + id);
    }
}
