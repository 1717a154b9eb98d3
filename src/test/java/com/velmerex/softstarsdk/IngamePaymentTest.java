/*
 * Runs in-app purchases through the IngamePayment screen against the local game server and listens
 * for the payment-result broadcast it sends. The static BillingClient.paid switch chooses between
 * a declined and a completed purchase and is reset after each test. The unpaid case must report
 * auth "0" and show an error dialog. The paid case must report auth "1", show the payment dialog,
 * and leave no owned purchase, since a verified purchase is expected to be consumed.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.callbacks.MessageDialog;
import app.sdk.ui.IngamePaymentDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class IngamePaymentTest {
    /**
     * Filled by the receiver registered in signIn. JUnit builds a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<Intent> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @Before
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                .putInt("LoginType", 0).putString("Uid_0", "u100").apply();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(IngamePayment.paymentResultAction), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void unpaid() {
        // BillingClient.paid is static, so leaving it true would make a later test's purchase
        // succeed.
        BillingClient.paid = false;
    }

    private static IngamePayment buy(String item) {
        // The chaname extra is put as an explicit null, so the screen gets the key with no value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IngamePayment.class)
                .putExtra("GAME_ID", "NCA").putExtra("server_id", "S1").putExtra("chaname", (String) null)
                .putExtra("PayTag", "G").putExtra("item_id", item);
        return Robolectric.buildActivity(IngamePayment.class, intent).setup().get();
    }

    /**
     * Unlike a fixed number of rounds, this wait uses a 10 second wall-clock deadline, idling the
     * main looper every 10 ms so posted callbacks run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unpaidPurchaseReportsTheBillingErrorAndAuthZero() throws Exception {
        IngamePayment payment = buy("Google_gem100");
        await(() -> !results.isEmpty());

        // RESULT is a JSON string, and auth "0" marks the purchase as not authorised.
        assertEquals("0", new JSONObject(results.get(0).getStringExtra("RESULT")).getString("auth"));
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(payment.getStringByName("pay_error"), dialog.title);
        // Only the start of the message is checked, because the report text is followed by more
        // detail.
        assertTrue(dialog.message.startsWith(payment.getStringByName("pay_error_report")));
    }

    @Test
    public void paidPurchaseIsVerifiedOnTheServerThenConsumed() throws Exception {
        BillingClient.paid = true;
        IngamePayment payment = buy("Google_gem200");
        await(() -> !results.isEmpty());

        JSONObject result = new JSONObject(results.get(0).getStringExtra("RESULT"));
        // The whole result is passed as the failure message, so a wrong auth value shows what the
        // server sent back.
        assertEquals(result.toString(), "1", result.getString("auth"));
        await(() -> ShadowDialog.getLatestDialog() instanceof IngamePaymentDialog);
        List<Purchase> owned = new ArrayList<>();
        // A one-element array lets the callback record that it ran, since the lambda can only
        // capture effectively final locals.
        boolean[] answered = {false};
        payment.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (billingResult, purchases) -> {
                    owned.addAll(purchases);
                    answered[0] = true;
                });
        await(() -> answered[0]);
        // An empty list of owned in-app purchases shows the purchase was consumed after the server
        // verified it.
        assertTrue(owned.isEmpty());
    }
}
