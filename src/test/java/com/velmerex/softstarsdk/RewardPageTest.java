/*
 * Signs a test account in against the shared test server and opens the reward page for one game
 * and server. It then walks the page from the loaded event list, through choosing an event and
 * fetching its serial code, to copying that code to the clipboard. Each step waits on the UI state
 * the step before it produces, because the list, the content and the code all arrive
 * asynchronously.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The spinner shadow makes setSelection call the listener only when the position changes, which
 * the page's own re-selecting listener needs to stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerSelectionShadow.class)
public class RewardPageTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void rewardEventsAreListedAndTheChosenOnesCodeIsFetchedAndCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "reward-1");
        Intent intent = new Intent(context, RewardPage.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "1");
        RewardPage page = Robolectric.buildActivity(RewardPage.class, intent).setup().get();
        waitFor(() -> page.rewardSpinner.getAdapter() != null);

        assertEquals(2, page.rewardSpinner.getAdapter().getCount());
        // Position 1 differs from the current selection, so the listener fires and the page shows
        // that event's content.
        page.rewardSpinner.setSelection(1);
        waitFor(() -> page.contentView.getText().toString().equals("回歸禮包：體力藥水 x5"));

        page.getCodeButton.performClick();
        waitFor(() -> page.serialNumberView.getText().length() > 0);
        String serial = page.serialNumberView.getText().toString();
        assertFalse(serial.isEmpty());
        assertEquals("回歸禮包 序號已發送", page.alertDialog.message);

        page.copyCodeButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serial, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
