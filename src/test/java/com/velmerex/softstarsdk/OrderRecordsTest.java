package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.server;
import static com.velmerex.softstarsdk.AccountTestSupport.signIn;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.ui.OrderRecord;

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

    private static OrderRecords open(Context context) {
        Intent intent = new Intent(context, OrderRecords.class).putExtra("GAME_ID", "NCA");
        return Robolectric.buildActivity(OrderRecords.class, intent).setup().get();
    }

    @Test
    public void listsTheAccountsOrders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "orders-1");
        List<Map<String, String>> orders = new ArrayList<>();
        for (String[] fields : new String[][]{{"GPA.1001", "2024-05-01", "300", "S1"}, {"GPA.1002", "2024-05-03", "990", "S2"}}) {
            Map<String, String> order = new HashMap<>();
            order.put("OrderID", fields[0]);
            order.put("PayDate", fields[1]);
            order.put("Point", fields[2]);
            order.put("ServerName", fields[3]);
            orders.add(order);
        }
        server.orders.put("orders-1", orders);

        OrderRecords screen = open(context);
        waitFor(() -> screen.orderList.getAdapter() != null);

        assertEquals(2, screen.orderList.getAdapter().getCount());
        OrderRecord second = (OrderRecord) screen.orderList.getAdapter().getItem(1);
        assertEquals("GPA.1002", second.orderNumber);
        assertEquals("990", second.orderAmount);
    }

    @Test
    public void anAccountWithoutOrdersGetsTheServersMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "orders-2");

        OrderRecords screen = open(context);
        waitFor(() -> screen.waitDialog != null);

        assertEquals(context.getString(R.string.order_check), screen.waitDialog.title);
        assertEquals("查無購買紀錄", screen.waitDialog.message);
    }
}
