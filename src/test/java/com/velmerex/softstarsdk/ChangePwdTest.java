/*
 * Checks the change-password screen against the game server. A matching new password of acceptable
 * length is stored in the server's account map and followed by a logout dialog. Mismatched or
 * too-short input is refused with a toast. The map returned by signIn is the one the server holds,
 * so its Pwd entry shows what the server stored.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import com.softstar.dwave.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void newPasswordIsStoredAndTheAccountLoggedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> account = signIn(context, "pwd-1");
        ChangePwd screen = Robolectric.buildActivity(ChangePwd.class).setup().get();
        assertEquals("U-pwd-1", screen.<android.widget.TextView>findViewById(R.id.accountInfo).getText().toString());

        screen.pwdField.setText("newpass7");
        screen.confirmPwdField.setText("newpass7");
        screen.changeButton.performClick();
        // The request is answered off the main thread, so waitFor keeps idling the main looper
        // until logoutDialog has been created.
        waitFor(() -> screen.logoutDialog != null);

        assertEquals("newpass7", account.get("Pwd"));
        assertEquals(context.getString(R.string.cpw), screen.logoutDialog.title);
        // After the negative button is pressed, the newest broadcast must carry logoutAction with
        // LogOut set to Success, and Token_0 must be gone from the preferences.
        screen.logoutDialog.negativeButton.performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The application's broadcast list keeps everything sent during the run, so only its last
        // entry is checked.
        Intent logout = sent.get(sent.size() - 1);
        assertEquals(ChangePwd.logoutAction, logout.getAction());
        assertEquals("Success", logout.getStringExtra("LogOut"));
        assertFalse(context.getSharedPreferences("Preference", Context.MODE_PRIVATE).contains("Token_0"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordsThatDifferOrAreTooShortAreNotSent() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> account = signIn(context, "pwd-2");
        ChangePwd screen = Robolectric.buildActivity(ChangePwd.class).setup().get();

        screen.pwdField.setText("newpass7");
        screen.confirmPwdField.setText("newpass8");
        screen.changeButton.performClick();
        // A mismatch is reported with the cpw_ok string. The toast is read straight after the
        // click, with no looper wait.
        assertEquals(context.getString(R.string.cpw_ok), ShadowToast.getTextOfLatestToast());

        screen.pwdField.setText("short");
        screen.confirmPwdField.setText("short");
        screen.changeButton.performClick();
        // Five characters are rejected with cpwl_ok, while the eight-character newpass7 passed in
        // the other test. Pwd still holding signIn's secret1 shows that neither attempt changed
        // the server's password.
        assertEquals(context.getString(R.string.cpwl_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", account.get("Pwd"));
    }
}
