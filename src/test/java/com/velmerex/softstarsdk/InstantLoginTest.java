/*
 * Opens the instant-login screen with a new account's ids as extras. It checks that the uid and
 * recovery ID are shown, that a screenshot toast appears, and that the login button broadcasts the
 * login success with the intent's Guid and Token before finishing.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstantLoginTest {
    @Test
    public void showsTheNewAccountAndConfirmsTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // Login type 4 is stored before the screen is built, since the screen reads the
        // preferences at creation.
        prefs.edit().putInt("LoginType", 4).apply();
        Intent intent = new Intent(app, InstantLogin.class).putExtra("Uid", "10000042").putExtra("RecoveryID", "a1b2c3d4")
                .putExtra("Guid", "guid42").putExtra("Token", "tok42");
        InstantLogin login = Robolectric.buildActivity(InstantLogin.class, intent).setup().get();

        // The recovery ID appears in the password view, so the player sees it as the account's
        // password.
        assertEquals("10000042", ((TextView) login.uidView).getText().toString());
        assertEquals("a1b2c3d4", ((TextView) login.passwordView).getText().toString());
        // the screenshot went to the pictures
        assertEquals(login.getStringByName("pic_album"), ShadowToast.getTextOfLatestToast());
        login.loginButton.performClick();

        // This screen's only broadcast so far is the login success, so it is read at index 0.
        Intent success = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(softstarCoreKit.sdkLoginSuccessAction, success.getAction());
        assertEquals("guid42", success.getStringExtra("Guid"));
        assertEquals("tok42", success.getStringExtra("Token"));
        // The default passed is true, so reading false proves the screen wrote the flag.
        assertFalse(prefs.getBoolean("firstRunFB", true));
        assertTrue(login.isFinishing());
    }
}
