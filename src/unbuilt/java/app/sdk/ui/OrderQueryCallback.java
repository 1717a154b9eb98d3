/*
 * Branches on a_5 of the billing result. A value of 0 yields auth 1 carrying the description read
 * from the first detail; any other value yields auth 0 with a fixed description. Both branches
 * broadcast with action PaymentCurrency.ACTION_RESULT and the RESULT extra before calling
 * stopSelf, so receivers get the answer before the service stops.
 */
package app.sdk.ui;

import android.content.Intent;

import com.velmerex.softstarsdk.PaymentCurrency;

import java.util.ArrayList;

/**
 * Turns the product query result into a JSON result broadcast for PaymentCurrency, then stops that service.
 */
public final class OrderQueryCallback implements b2.g {

    public final PaymentCurrency currency;

    public OrderQueryCallback(PaymentCurrency context) {
        this.currency = context;
    }

    @Override
    public void c(com.android.billingclient.api.c_2 billingResult, ArrayList details) {
        details.toString();

        if (billingResult.a_5 == 0) {
            // Only the first detail is used; on this branch the list must hold at least one
            // element or get(0) throws IndexOutOfBoundsException.
            com.android.billingclient.api.d_2 paymentCurrency = (com.android.billingclient.api.d_2) details.get(0);
            com.android.billingclient.api.d_2.a_2 offerDetails = paymentCurrency.a();
            String desc = offerDetails.b;
            // desc is placed between the JSON prefix and the closing quote-brace as given.
            String result = StringHelper.appendAndBuild(new StringBuilder("{\"auth\":\"1\",\"desc\":\""), desc, "\"}");

            Intent intent = new Intent();
            intent.putExtra("RESULT", result);
            intent.setAction(PaymentCurrency.ACTION_RESULT);

            this.currency.sendBroadcast(intent);
            this.currency.stopSelf();
        } else {
            String result = "{\"auth\":\"0\",\"desc\":\"\\u67e5\\u8a62\\u54c1\\u9805\\u932f\\u8aa4\"}";

            Intent intent = new Intent();
            intent.putExtra("RESULT", result);
            intent.setAction(PaymentCurrency.ACTION_RESULT);

            this.currency.sendBroadcast(intent);
            this.currency.stopSelf();
        }
    }
}
