/*
 * Exercises PurchaseProc the way the game engine drives it: each step is started by one call and
 * then polled through its wait method, with Robolectric's main looper drained between polls so
 * that billing answers posted there can run. setUp takes the PurchaseProc from a freshly set up
 * MainActivity, and end clears the static BillingClient.paid flag and tears the activity down. One
 * test walks setup, product query, a paid purchase and a consume made from a separate thread. The
 * other launches an unpaid flow and expects BILLING_UNAVAILABLE with an empty item id.
 */
package dalnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.softstar.dwave.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PurchaseProcTest {
    private ActivityController<MainActivity> game;
    private PurchaseProc proc;

    /** The engine asks the running game for its billing. */
    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        proc = game.get().createPurchase();
    }

    @After
    public void end() {
        // paid is static and outlives the test, so it is reset here. A later test would otherwise
        // start with a paid flow.
        BillingClient.paid = false;
        game.get().deletePurchase();
        game.pause().stop().destroy();
    }

    /** Polls as the engine does, once a frame, with the main thread running in between. */
    private static void poll(BooleanSupplier step) {
        // Allows at most 100 rounds before failing. The condition is checked before the first
        // idle, so a step that is already done returns without running the looper.
        for (int i = 0; i < 100; i++) {
            if (step.getAsBoolean()) return;
            // Runs every main-looper task that is due now, without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    @Test
    public void engineSetsUpQueriesAndBuysThenConsumes() throws Exception {
        // setupStep only starts the setup, and waitSetup reports its end. After that, ChkEndSetup
        // must be true.
        proc.setupStep();
        poll(proc::waitSetup);
        assertTrue(proc.ChkEndSetup());
        // The product list is set before getPurchaseItemStep queries it. After the query,
        // GetSkuDetailProductID must return gem500.
        proc.SetSkusList(new String[] {"gem500"});
        proc.getPurchaseItemStep();
        poll(proc::waitGetPurchaseItem);
        assertEquals("gem500", proc.GetSkuDetailProductID("gem500"));

        // Set before launchPurchaseFlow so that the flow answers OK, and the purchase is then
        // reported as gem500 with state 1.
        BillingClient.paid = true;
        proc.launchPurchaseFlow("gem500");
        poll(proc::waitlaunchPurchaseFlow);
        assertEquals(BillingClient.BillingResponseCode.OK, proc.GetErrorCode());
        assertEquals("gem500", proc.GetPurchaseItemId());
        assertEquals(1, proc.GetPurchaseState());

        // the engine consumes from its own thread; the billing answers come on the main thread
        Thread engine = new Thread(() -> proc.consumeAsync("gem500"));
        // The billing answers arrive on the main thread, so the loop keeps draining the main
        // looper while the engine thread is alive, joining for at most 10 ms each round. A bare
        // join would leave those answers unrun.
        engine.start();
        while (engine.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            engine.join(10);
        }
        poll(proc::waitconsumeAsync);
        assertEquals(BillingClient.BillingResponseCode.OK, proc.GetErrorCode());
    }

    @Test
    public void unpaidPurchaseFlowEndsWithTheBillingError() {
        // Neither paid nor SetSkusList is set, so gem600 is launched without a queried product
        // list.
        proc.setupStep();
        poll(proc::waitSetup);
        proc.getPurchaseItemStep();
        proc.launchPurchaseFlow("gem600");
        poll(proc::waitlaunchPurchaseFlow);

        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, proc.GetErrorCode());
        // isEmpty is called on the id, so the id must be non-null as well as empty.
        assertTrue(proc.GetPurchaseItemId().isEmpty());
    }
}
