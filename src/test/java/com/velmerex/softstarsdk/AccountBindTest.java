/*
 * Robolectric tests that sign an account in through AccountTestSupport, open AccountBind, click
 * one bind button and check both the dialog shown and what the account map returned by signIn
 * records. The test server is started once for the whole class. Each test picks the social account
 * it needs through system properties, and signOut clears them afterwards so a later test can't
 * inherit them. Binding answers asynchronously, so the tests poll with waitFor until a dialog
 * appears before asserting.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.server;
import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.credentials.ICredentialManager;

import app.callbacks.MessageDialog;
import app.dispatch2.ConfirmDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import signin.GoogleCredentialService;

/** Binding the signed-in account to a Facebook, Google, Steam or phone login (auth_sdk/accBind). */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Registers GoogleCredentialService behind CREDENTIAL_SERVICE, so the Google bind's
        // credential request is answered inside the test.
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class, new GoogleCredentialService());
    }

    @After
    public void signOut() {
        System.clearProperty("softstar.facebook.account");
        System.clearProperty("softstar.google.account");
    }

    private AccountBind open() {
        // setup drives the activity through create, start and resume, so its buttons exist before
        // click looks them up.
        return Robolectric.buildActivity(AccountBind.class).setup().get();
    }

    private static void click(AccountBind bind, String id) {
        // The id is resolved by name at run time, so a renamed layout id shows up here as a failed
        // lookup, not a compile error.
        bind.findViewById(bind.getResources().getIdentifier(id, "id", bind.getPackageName())).performClick();
    }

    @Test
    public void facebookBindsTheSignedInFacebookAccountOnce() throws Exception {
        // Of the comma-separated fields, the first, fb2002, is the value the bind stores under
        // FaceBook.
        System.setProperty("softstar.facebook.account", "fb2002,Wu,wu@example.com");
        Map<String, String> account = signIn(app, "bind-fb");
        AccountBind bind = open();
        click(bind, "btnFBBind");
        waitFor(() -> bind.alertDialog != null);
        assertEquals(bind.getStringByName("fb_bind_ok"), bind.alertDialog.message);
        assertEquals("fb2002", account.get("FaceBook"));
        // A successful bind is also recorded in the "Preference" shared preferences as
        // PartnerName.
        assertEquals("FaceBook", app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString("PartnerName", ""));

        // another account can't take the same Facebook login: the server's refusal is shown
        Map<String, String> other = signIn(app, "bind-fb-2");
        // The Facebook property is still set, so this second account asks for the login that is
        // already bound and the server refuses it.
        AccountBind second = open();
        click(second, "btnFBBind");
        waitFor(() -> second.alertDialog != null);
        assertEquals("此帳號已綁定", second.alertDialog.message);
        assertFalse(other.containsKey("FaceBook"));
    }

    @Test
    public void googleBindsTheSignedInGoogleAccount() throws Exception {
        System.setProperty("softstar.google.account", "bind@example.com");
        Map<String, String> account = signIn(app, "bind-google");
        AccountBind bind = open();
        click(bind, "btnGoogleBind");
        // Google reports success with a MessageDialog rather than alertDialog, so the wait checks
        // the latest shown dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(bind.getStringByName("google_bind_ok"), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        // the Google account's id (the ID token's subject), as the stand-in makes it from the e-mail
        assertEquals(String.valueOf(Math.abs((long) "bind@example.com".hashCode())), account.get("Google"));
    }

    @Test
    public void steamBindsTheIdOpenIdReturns() throws Exception {
        // No property is needed for Steam: the id comes only from the redirect URL passed to
        // onPageStarted.
        Map<String, String> account = signIn(app, "bind-steam");
        AccountBind bind = open();
        click(bind, "btnSteamBind");
        // A cancelled sign-in comes back without an id: nothing is bound.
        shadowOf(bind.webView).getWebViewClient().onPageStarted(bind.webView,
                "https://portal.example/signin/?openid.mode=cancel", null);
        assertFalse(account.containsKey("Steam"));
        // Steam's page sends the browser back to the return_to address with the signed-in id.
        shadowOf(bind.webView).getWebViewClient().onPageStarted(bind.webView,
                "https://portal.example/signin/?openid.identity=https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561198000000002", null);
        // Steam reports success with a ConfirmDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(bind.getStringByName("steam_bind_ok"), ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
        // The stored id is the last path segment of the decoded openid.identity.
        assertEquals("76561198000000002", account.get("Steam"));
    }

    @Test
    public void aSteamBindWithoutTheServerShowsTheBindError() throws Exception {
        signIn(app, "bind-steam-offline");
        AccountBind bind = open();
        click(bind, "btnSteamBind");
        // The server is switched after the click, so the web view is already built. Nothing
        // listens on port 1, so the bind request fails and account_bind_error is shown.
        System.setProperty("softstar.server", "http://127.0.0.1:1");
        try {
            shadowOf(bind.webView).getWebViewClient().onPageStarted(bind.webView,
                    "https://portal.example/signin/?openid.identity=https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561198000000003", null);
            waitFor(() -> bind.alertDialog != null);
            assertEquals(bind.getStringByName("account_bind_error"), bind.alertDialog.message);
        } finally {
            // Restored in finally, so later tests reach the shared server even when an assertion
            // fails.
            System.setProperty("softstar.server", server.url);
        }
    }

    @Test
    public void phoneBindGoesToThePhoneScreenInBindMode() {
        signIn(app, "bind-phone");
        AccountBind bind = open();
        click(bind, "btnPhoneBind");
        // The phone button binds nothing itself. It opens PhoneLogin with Bind set to true, and
        // AccountBind finishes.
        Intent phone = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneLogin.class.getName(), phone.getComponent().getClassName());
        assertTrue(phone.getBooleanExtra("Bind", false));
        assertTrue(bind.isFinishing());
    }
}
