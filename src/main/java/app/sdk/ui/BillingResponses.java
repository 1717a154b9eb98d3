/*
 * Listener of a purchase query whose answer is not used: the in-game payment queries its purchases again after
 * verifying an owned one, and nothing waits on that answer.
 */
package app.sdk.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class BillingResponses implements PurchasesResponseListener {
    public final int kind;

    public BillingResponses(int kind) {
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    }
}
