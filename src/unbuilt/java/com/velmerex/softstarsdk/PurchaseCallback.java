/*
 * Handles a JSON reply for a CheckPurchase. An "auth" of 1 builds the purchase's billingClient
 * once and calls g on it, 0 calls the purchase's stopSelf, and other values do nothing. Any parse
 * failure also calls stopSelf; the exception argument is not examined.
 */
package com.velmerex.softstarsdk;

import app.sdk.ui.BillingConnectionListener;

import com.android.billingclient.api.a_2;

import future.ResultCallback;

import org.json.JSONObject;

public final class PurchaseCallback implements ResultCallback<String> {
    public final CheckPurchase purchase;

    public PurchaseCallback(final CheckPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public final void onResult(final String purchaseCallback, final Exception ignored) {
        try {
            JSONObject jObjects = new JSONObject(purchaseCallback);
            String auth = jObjects.getString("auth");

            if (Integer.parseInt(auth) == 1) {
                // A reply lacking "desc" throws here and so ends in stopSelf.
                jObjects.getString("desc");
                // An existing client is reused, so a repeated reply of 1 builds nothing new; a
                // null purchaseListener throws, which the catch turns into stopSelf.
                if (purchase.billingClient == null) {
                    if (purchase.purchaseListener == null) {
                        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                    }
                    purchase.billingClient = purchase.purchaseListener != null
                            ? new a_2(purchase, purchase.purchaseListener)
                            : new a_2(purchase);
                    purchase.billingClient.g(new BillingConnectionListener(this));
                }
            } else if (Integer.parseInt(auth) == 0) {
                jObjects.getString("desc");
                purchase.stopSelf();
            }
        } catch (Exception e) {
            e.toString();
            purchase.stopSelf();
        }
    }
}
