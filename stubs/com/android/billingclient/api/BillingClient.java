/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing). The library is served, but
 * it only talks to the Google Play app, which can't run here; this stand-in keeps the store's side itself, for the
 * one store account of this process: it lists the products asked about (ProductDetails), records the purchases a
 * paid flow makes, lists them, consumes and acknowledges them. No payment can be made here, so a purchase flow
 * answers BILLING_UNAVAILABLE unless a test sets `paid`. Answers come on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    /** Set from tests only: a purchase flow is then paid, and the store records the purchase. */
    public static volatile boolean paid;
    /** The store account's purchases not yet consumed. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Random orderNumbers = new Random();

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the library uses it to bind to the Google Play app's
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This succeeds at once with OK and only sets the connected flag, never binding to a service.
     * Unlike the library, it never calls onBillingServiceDisconnected, which the library uses to
     * report a dropped Play connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        answer(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * While connected, this builds a ProductDetails for every product asked about. The library
     * returns only products it finds in the app's Play catalogue and leaves out unknown ids.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        BillingResult result = connectionResult();
        answer(() -> detailsListener.onProductDetailsResponse(result, details));
    }

    /** The flow is shown (OK); its outcome comes to the client's PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            BillingResult result = connectionResult();
            answer(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        BillingResult outcome;
        List<Purchase> made = null;
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        synchronized (owned) {
            if (!paid) {
                outcome = result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play is not available: no payment was made");
            } else if (find(product.getProductId(), null) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else {
                Purchase purchase = record(activity.getPackageName(), product);
                owned.add(purchase);
                made = Collections.singletonList(purchase);
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        List<Purchase> purchases = made;
        answer(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        if (connected) {
            synchronized (owned) {
                for (Purchase purchase : owned) {
                    if (purchase.isAutoRenewing() == "subs".equals(params.productType)) {
                        purchases.add(purchase);
                    }
                }
            }
        }
        BillingResult result = connectionResult();
        answer(() -> purchasesListener.onQueryPurchasesResponse(result, purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult result = connectionResult();
        if (connected) {
            synchronized (owned) {
                Purchase purchase = find(null, params.purchaseToken);
                result = purchase != null && owned.remove(purchase) ? result
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            }
        }
        BillingResult answer = result;
        answer(() -> consumeListener.onConsumeResponse(answer, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        BillingResult result = connectionResult();
        if (connected) {
            synchronized (owned) {
                Purchase purchase = find(null, params.purchaseToken);
                if (purchase == null) {
                    result = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                } else {
                    owned.set(owned.indexOf(purchase), acknowledged(purchase));
                }
            }
        }
        BillingResult answer = result;
        answer(() -> ackListener.onAcknowledgePurchaseResponse(answer));
    }

    private BillingResult connectionResult() {
        return connected ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static Purchase find(String productId, String token) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId) || purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase record(String packageName, ProductDetails product) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", orderNumbers.nextInt(10000),
                            orderNumbers.nextInt(10000), orderNumbers.nextInt(10000), orderNumbers.nextInt(100000)))
                    .put("packageName", packageName)
                    .put("productId", product.getProductId())
                    .put("productIds", new JSONArray().put(product.getProductId()))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("autoRenewing", "subs".equals(product.getProductType()))
                    .put("acknowledged", false);
            // The signature is left empty, while purchases from Google Play carry a signature over
            // this JSON.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase acknowledged(Purchase purchase) {
        try {
            return new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(),
                    purchase.getSignature());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is ignored here; in the library, build throws IllegalArgumentException unless it
         * was called first.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds even with a null listener, while the library's build throws
         * IllegalArgumentException when no PurchasesUpdatedListener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
