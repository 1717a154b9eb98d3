/*
 * Tests the CheckPurchase service, which settles store purchases the payment screen did not
 * verify. Each test pays for a product through a BillingClient, starts the service and reads the
 * JSON it broadcasts under checkPurchaseAction. A purchase of an order opened earlier by
 * IngamePayment must come back with auth 1 and be consumed. A purchase with no open order must
 * come back with auth 0 and stay owned. The receivers and the store connection are made before
 * each test, and the static BillingClient.paid flag is reset after each, so every purchase flow
 * answers unpaid unless a test sets the flag.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CheckPurchaseTest {
    /**
     * Every intent broadcast under checkPurchaseAction, in order of arrival; the tests read only
     * the first.
     */
    private final List<Intent> results = new ArrayList<>();
    /**
     * Payment results from IngamePayment. The first test only waits for one to arrive before
     * paying on the store.
     */
    private final List<Intent> payments = new ArrayList<>();
    /**
     * Store client shared by the helper methods; a new one is built before each test.
     */
    private BillingClient store;

    @BeforeClass
    public static void startServer() throws Exception {
        // Unlike the account tests, this class does not keep the returned server; it only needs
        // the server running.
        GameServer.start();
    }

    @Before
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Signs the player in through the shared preferences alone, with no account on the server;
        // the key Uid_0 matches LoginType 0.
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                .putString("GameID", "NCA").putString("server_id", "S1")
                .putInt("LoginType", 0).putString("Uid_0", "u200").apply();
        // Both receivers collect into instance lists, and JUnit makes a new instance for each
        // test, so every test starts with empty lists.
        app.registerReceiver(collect(results), new IntentFilter(CheckPurchase.checkPurchaseAction), Context.RECEIVER_NOT_EXPORTED);
        app.registerReceiver(collect(payments), new IntentFilter(IngamePayment.paymentResultAction), Context.RECEIVER_NOT_EXPORTED);
        // The purchase listener does nothing, because the tests read purchases through
        // queryPurchasesAsync in owned() instead.
        store = BillingClient.newBuilder(app).setListener((result, purchases) -> { }).enablePendingPurchases().build();
        // The connection callbacks are empty, and nothing waits for setup to finish before the
        // first query.
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @After
    public void unpaid() {
        // Resets the flag that payOnStore sets, so a later test's purchase flow again answers
        // unpaid.
        BillingClient.paid = false;
    }

    /**
     * Builds a receiver that appends each received intent to the given list.
     */
    private static BroadcastReceiver collect(List<Intent> into) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                into.add(intent);
            }
        };
    }

    /**
     * Polls done, idling the main looper between tries so that posted callbacks run, and fails the
     * test after ten seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The player pays for a product on the store (the payment screen was closed before it could verify). */
    private void payOnStore(String product) throws InterruptedException {
        // queryProductDetailsAsync answers through a callback, so await spins until details holds
        // an entry; the flow then buys details.get(0).
        List<ProductDetails> details = new ArrayList<>();
        store.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType("inapp").build())).build(),
                (result, list) -> details.addAll(list));
        await(() -> !details.isEmpty());
        // The flag is set before launchBillingFlow so this flow answers as paid; unpaid() clears
        // it after the test.
        BillingClient.paid = true;
        // A plain Activity hosts the billing flow, so the payment screen takes no part in this
        // purchase.
        store.launchBillingFlow(Robolectric.buildActivity(Activity.class).setup().get(), BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build())).build());
    }

    private List<Purchase> owned() throws InterruptedException {
        List<Purchase> owned = new ArrayList<>();
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final. Waiting on the flag rather than on the list also ends the wait when
        // nothing is owned.
        boolean[] answered = {false};
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (result, list) -> {
            owned.addAll(list);
            answered[0] = true;
        });
        await(() -> answered[0]);
        return owned;
    }

    private void checkPurchased() {
        // the service is running (Ion answers a service's requests only while the system lists it)
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The activity manager's running-services list is replaced with one entry naming
        // CheckPurchase before the service is created.
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), CheckPurchase.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // startCommand(0, 1) passes no flags and start id 1 to the service, which is created from
        // an empty intent.
        Robolectric.buildService(CheckPurchase.class, new Intent()).create().startCommand(0, 1);
    }

    @Test
    public void paidPurchaseOfAnOpenOrderIsCreditedAndConsumed() throws Exception {
        // the order is opened by the payment screen, whose purchase flow then answers unpaid
        Robolectric.buildActivity(IngamePayment.class, new Intent().putExtra("GAME_ID", "NCA").putExtra("server_id", "S1")
                .putExtra("PayTag", "G").putExtra("item_id", "Google_gem300")).setup();
        // The payment screen's own result arrives first; only then does the test pay on the store
        // for the same item.
        await(() -> !payments.isEmpty());
        payOnStore("Google_gem300");

        checkPurchased();
        await(() -> !results.isEmpty());

        // RESULT is a JSON string, and its toString is the assertion message, so a failure prints
        // the whole reply.
        JSONObject result = new JSONObject(results.get(0).getStringExtra("RESULT"));
        assertEquals(result.toString(), "1", result.getString("auth"));
        // An empty owned list after crediting shows that the purchase was consumed.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void purchaseWithoutAnOpenOrderIsNotConsumed() throws Exception {
        // No payment screen is opened here, so the store holds a paid purchase with no open order.
        payOnStore("Google_gem400");

        checkPurchased();
        await(() -> !results.isEmpty());

        assertEquals("0", new JSONObject(results.get(0).getStringExtra("RESULT")).getString("auth"));
        List<Purchase> owned = owned();
        // Exactly one purchase remains owned, and its first product is the one that was paid for.
        assertEquals(1, owned.size());
        assertEquals("Google_gem400", owned.get(0).getProducts().get(0));
        // leave the store as found
        store.consumeAsync(com.android.billingclient.api.ConsumeParams.newBuilder()
                .setPurchaseToken(owned.get(0).getPurchaseToken()).build(), (result, token) -> { });
        // Idling runs the consume callback before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
