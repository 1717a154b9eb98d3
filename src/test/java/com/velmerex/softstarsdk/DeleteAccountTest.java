/*
 * Drives the account-deletion screen against the local test server. A signed-in account waits out
 * the delete button's countdown and confirms; the account should then be gone from the server, and
 * the acknowledgement button should log out. The server starts once for the class, and the test
 * signs in its own account id, so other tests sharing that server keep their own accounts.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.server;
import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.List;

import com.softstar.dwave.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void afterTheCountdownTheAccountIsDeletedAndLoggedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "delete-1");
        DeleteAccount screen = Robolectric.buildActivity(DeleteAccount.class).setup().get();
        Button delete = screen.findViewById(R.id.delete_ok);

        // One second into the countdown the button must still be disabled. Idling ten more seconds
        // on the main looper's fake clock lets the countdown finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(delete.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(delete.isEnabled());

        delete.performClick();
        // The delete request completes asynchronously, so the helper polls until the success
        // layout shows before the server's account map is checked.
        waitFor(() -> screen.deleteOkLayout.getVisibility() == View.VISIBLE);
        assertFalse(server.accounts.containsKey("delete-1"));

        screen.deleteOkButton.performClick();
        // The list holds every intent broadcast during the test, so the logout action is expected
        // on the newest one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(DeleteAccount.deleteLogoutAction, sent.get(sent.size() - 1).getAction());
        // The stored account id for login type 0 must be removed, and the screen must finish with
        // result code 3087.
        assertFalse(context.getSharedPreferences("Preference", Context.MODE_PRIVATE).contains("AccID_0"));
        assertEquals(3087, shadowOf(screen).getResultCode());
    }
}
