/*
 * Starts the game's MainActivity, then opens the Subscription screen for an item. It checks what
 * reaches the engine through WrapJNI.calls and what is broadcast on the payment result action. The
 * store's outcome is set through the static BillingClient.paid flag: a paid store buys and
 * acknowledges the subscription, and an unpaid one makes the screen show its failure dialog. A
 * cancel is fed to onPurchasesUpdated directly.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.softstar.dwave.MainActivity;

import dalnorix.WrapJNI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Subscription screen started by its intent while the game runs: its results reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Holds every payment result broadcast the screen sends, collected by the receiver registered
     * in startGame.
     */
    private final List<Intent> results = new ArrayList<>();
    private ActivityController<MainActivity> game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after the game is set up, so only the calls the screen makes are recorded.
        WrapJNI.calls.clear();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(Subscription.paymentResultAction), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void unpaid() {
        // paid is static, so it is reset here; otherwise a paid test would leave the next one
        // paying.
        BillingClient.paid = false;
        game.pause().stop().destroy();
    }

    /**
     * Runs the main looper up to 100 times with no real sleep, so it only helps with work the
     * looper can finish by itself.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) fail("timed out");
    }

    private static Subscription subscribe(String item) {
        return Robolectric.buildActivity(Subscription.class, new Intent().putExtra("PayTag", "G")
                .putExtra("GAME_ID", "NCA").putExtra("server_id", "S1").putExtra("item_id", item)).setup().get();
    }

    @Test
    public void subscriptionBoughtOnTheStoreIsAcknowledgedAndReported() {
        BillingClient.paid = true;
        Subscription subscription = subscribe("vip_year");
        // paymentResult[true, ] is the success call with an empty message. The wait stops at any
        // paymentResult, so a failure call shows up in the assert message.
        await(() -> WrapJNI.calls.stream().anyMatch(c -> c.startsWith("paymentResult[")));
        assertTrue(WrapJNI.calls.toString(), WrapJNI.calls.contains("paymentResult[true, ]"));

        List<Purchase> owned = new ArrayList<>();
        BillingClient store = subscription.billingClient;
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (result, list) -> owned.addAll(list));
        // The purchase query answers through the looper, so this waits until the owned
        // subscription is listed and acknowledged.
        await(() -> !owned.isEmpty() && owned.get(0).isAcknowledged());
        assertEquals("vip_year", owned.get(0).getProducts().get(0));
        store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(owned.get(0).getPurchaseToken()).build(), (r, t) -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStoreGetsTheScreensFailureAnswer() {
        Subscription subscription = subscribe("vip_month");
        await(() -> subscription.dialog != null);
        assertTrue(subscription.dialog.isShowing());
        assertEquals("Google Play is not available: no payment was made3", subscription.dialog.message);
        // The failure only shows the dialog: nothing is broadcast and the engine gets no
        // paymentResult.
        assertTrue(results.isEmpty());
        assertFalse(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("paymentResult[")));
    }

    @Test
    public void cancelledFlowReportsTheCancel() throws Exception {
        Subscription subscription = subscribe("vip_month");
        // the library's answer to the screen's flow when the player backs out of it (the unpaid stand-in can't cancel)
        subscription.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);
        await(() -> !WrapJNI.calls.isEmpty());
        // Response code 1 is the billing library's USER_CANCELED. The screen answers with auth 0
        // in its broadcast and a failed paymentResult carrying the cancel message, then finishes.
        assertEquals("0", new JSONObject(results.get(0).getStringExtra("RESULT")).getString("auth"));
        assertEquals("[paymentResult[false, 儲值已取消]]", WrapJNI.calls.toString());
        assertTrue(subscription.isFinishing());
    }
}
