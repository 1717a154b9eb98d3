/*
 * Background billing service. Each start command builds a billing connection that allows pending
 * purchases and uses this service as the purchase listener, then connects with a listener that
 * carries the QUERY_ID extra. A purchase update with response code 1 is broadcast to the app on
 * purchaseResultAction and stops the service; onDestroy closes the connection.
 */
package com.velmerex.softstarsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.callbacks.BillingPurchaseListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class PaymentCurrency extends Service implements PurchasesUpdatedListener {
    public static final String purchaseResultAction = "com.softstarSDK.SDK_PAYMENTCURRENCY_" + AnalyticsApplication.pkgName;
    public BillingClient billingClient;

    public PaymentCurrency() {
        String suffix = AnalyticsApplication.pkgName;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingClient connection = billingClient;
        if (connection != null) {
            connection.endConnection();
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int i = billingResult.getResponseCode();
        // With code 0 and a list, string forms are built and discarded; nothing is broadcast and
        // the service keeps running.
        if (i == 0 && list != null) {
            billingResult.toString();
            list.toString();
        } else if (i == 1) {
            Intent intent = new Intent();
            // The RESULT extra is a JSON string with auth "0" and a fixed desc text; receivers
            // match on the action built from the shared suffix.
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u5132\\u503c\\u5df2\\u53d6\\u6d88\"}");
            intent.setAction(purchaseResultAction);
            sendBroadcast(intent);
            stopSelf();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry extras, or getExtras() returns null and this line throws.
        String queryId = intent.getExtras().getString("QUERY_ID");
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(this);
        // Each start command replaces billingClient, and onDestroy disconnects only the connection
        // held last.
        billingClient = builder.build();
        billingClient.startConnection(new BillingPurchaseListener(this, queryId));
        return super.onStartCommand(intent, 3, startId);
    }
}
