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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @After
    public void unpaid() {
        BillingClient.paid = false;
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) fail("timed out");
    }

    @Test
    public void subscriptionBoughtOnTheStoreIsAcknowledgedAndReported() {
        List<Intent> results = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(Subscription.paymentResultAction), Context.RECEIVER_NOT_EXPORTED);
        Subscription subscription = Robolectric.buildActivity(Subscription.class, new Intent().putExtra("PayTag", "G")
                .putExtra("GAME_ID", "NCA").putExtra("server_id", "S1").putExtra("item_id", "vip_month")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the player subscribes on the store, through the screen's billing connection
        List<ProductDetails> details = new ArrayList<>();
        subscription.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(
                Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("vip_month")
                        .setProductType("subs").build())).build(), (result, list) -> details.addAll(list));
        await(() -> !details.isEmpty());
        BillingClient.paid = true;
        subscription.billingClient.launchBillingFlow(subscription, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details.get(0))
                        .setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken()).build()))
                .build());
        await(() -> !results.isEmpty());

        List<Purchase> owned = new ArrayList<>();
        BillingClient store = subscription.billingClient;
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (result, list) -> owned.addAll(list));
        await(() -> !owned.isEmpty());
        assertEquals("vip_month", owned.get(0).getProducts().get(0));
        assertTrue(owned.get(0).isAcknowledged());
        store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(owned.get(0).getPurchaseToken()).build(), (r, t) -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
