/*
 * Starts the PaymentCurrency service for one product id and waits for its broadcast, whose RESULT
 * JSON must hold auth "1" and the currency code in desc.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentCurrencyTest {
    @Test
    public void productCurrencyIsBroadcast() throws Exception {
        List<Intent> results = new ArrayList<>();
        // The action string carries the application package, so the receiver only hears this app's
        // currency broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.softstarSDK.SDK_PAYMENTCURRENCY_com.softstar.dwave"), Context.RECEIVER_NOT_EXPORTED);

        // startCommand passes the query intent the way the system would when the service is
        // started.
        Robolectric.buildService(PaymentCurrency.class, new Intent().putExtra("QUERY_ID", "Google_gem100"))
                .create().startCommand(0, 1);
        // Up to 100 main-looper idles with no sleeping, which is enough when the answer is posted
        // back to the main thread.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (results.isEmpty()) fail("no currency broadcast");

        JSONObject result = new JSONObject(results.get(0).getStringExtra("RESULT"));
        assertEquals("1", result.getString("auth"));
        // The expected code comes from the first system locale; under an en-US locale this is USD.
        assertEquals(Currency.getInstance(Resources.getSystem().getConfiguration().getLocales().get(0)).getCurrencyCode(),
                result.getString("desc"));
    }
}
