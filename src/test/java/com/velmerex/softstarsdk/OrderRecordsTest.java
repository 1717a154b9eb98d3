/*
 * Checks the order-records screen against the local server. Paid purchases are made first so the
 * server holds orders for the signed-in account; the list must then show them in the server's
 * order. An account with no orders must get the server's message in a dialog, and an unreachable
 * server must give the read-error text. Each test signs in its own account id, so the server's
 * per-account orders stay apart.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.server;
import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import app.sdk.ui.OrderRecord;

import com.android.billingclient.api.BillingClient;
import com.softstar.dwave.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    /**
     * The screen only needs the game id; the account comes from the preferences written by signIn.
     */
    private static OrderRecords open(Context context) {
        Intent intent = new Intent(context, OrderRecords.class).putExtra("GAME_ID", "NCA");
        return Robolectric.buildActivity(OrderRecords.class, intent).setup().get();
    }

    @Test
    public void listsTheOrdersTheAccountPaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "orders-1");
        BillingClient.paid = true;
        try {
            for (String item : new String[]{"Google_rec300", "Google_rec990"}) {
                Intent intent = new Intent(context, IngamePayment.class).putExtra("GAME_ID", "NCA")
                        .putExtra("server_id", "S1").putExtra("PayTag", "G").putExtra("item_id", item);
                Robolectric.buildActivity(IngamePayment.class, intent).setup();
                // Each purchase is awaited until the server has an order whose Point equals that
                // item. This keeps the two orders in the same sequence as the loop: index 0 for
                // the first item, index 1 for the second.
                waitFor(() -> server.orders.getOrDefault("orders-1", List.of()).stream().anyMatch(o -> item.equals(o.get("Point"))));
            }
        } finally {
            // The static paid switch is reset even when a wait times out, so other tests start
            // unpaid.
            BillingClient.paid = false;
        }

        OrderRecords screen = open(context);
        // The adapter is set only once the orders are loaded, so its presence signals the load is
        // done.
        waitFor(() -> screen.orderList.getAdapter() != null);

        assertEquals(2, screen.orderList.getAdapter().getCount());
        OrderRecord second = (OrderRecord) screen.orderList.getAdapter().getItem(1);
        // The second row must carry the server's second OrderID, and its amount field holds the
        // item id of the second purchase.
        assertEquals(server.orders.get("orders-1").get(1).get("OrderID"), second.orderNumber);
        assertEquals("Google_rec990", second.orderAmount);
    }

    @Test
    public void anAccountWithoutOrdersGetsTheServersMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "orders-2");

        OrderRecords screen = open(context);
        // With no orders, the screen reports through waitDialog instead of filling the list.
        waitFor(() -> screen.waitDialog != null);

        assertEquals(context.getString(R.string.order_check), screen.waitDialog.title);
        // The message is the text the server returns, shown unchanged.
        assertEquals("查無購買紀錄", screen.waitDialog.message);
    }

    @Test
    public void withoutTheServerTheReadErrorIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "orders-3");
        // Port 1 on the loopback address has no listener, so the connection fails. The finally
        // block restores the test server's address for later tests.
        System.setProperty("softstar.server", "http://127.0.0.1:1");
        try {
            OrderRecords screen = open(context);
            waitFor(() -> screen.waitDialog != null);
            assertEquals(context.getString(R.string.order_check_error), screen.waitDialog.message);
        } finally {
            System.setProperty("softstar.server", server.url);
        }
    }
}
