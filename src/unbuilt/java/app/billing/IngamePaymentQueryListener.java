package app.billing;

import app.sdk.ui.BillingResponses;

import com.android.billingclient.api.Purchase;
import com.velmerex.softstarsdk.IngamePayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Checks existing purchases before buying. The field named purchases holds the product details
 * list passed in.
 */
public final class IngamePaymentQueryListener implements b2.i_2 {
    public final IngamePayment ingamePayment;
    public final List purchases;
    public final com.android.billingclient.api.b_2 flowParams;
    public IngamePaymentQueryListener(IngamePayment ingamePayment,
                               ArrayList productDetailsList,
                               com.android.billingclient.api.b_2 flowParams)
    {
        this.ingamePayment = ingamePayment;
        this.flowParams = flowParams;
        this.purchases = productDetailsList;
    }

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.c_2 billingResult, List<Purchase> list) {
        Objects.toString(list);
        // For a non-zero code nothing is verified and no flow is launched.
        if (billingResult.a_5 == 0) {
            list.size();
            if (list.size() > 0) {
                String str = (String) list.get(0).d().get(0);
                String str2 = ((com.android.billingclient.api.d_2) this.purchases.get(0)).c;
                String str3 = this.ingamePayment.productId;
            }
            // An owned copy of the product is handled and the purchases queried again; otherwise the purchase flow starts
            if(list.size() > 0 && ((String) list.get(0).d().get(0)).equals(this.ingamePayment.productId)) {
                this.ingamePayment.verifyPurchases(list);
                b2.k_2.a_2 purchaseParams = new b2.k_2.a_2();
                // The new query is limited to the "inapp" product type.
                purchaseParams.a = "inapp";
                b2.k_2 purchaseParams2 = purchaseParams.a();
                IngamePayment ingamePayment = this.ingamePayment;
                ingamePayment.billingClient.d(purchaseParams2, new BillingResponses(0));
                return;

            } else {
                // b() gets ingamePayment and the flow params given at construction.
                this.ingamePayment.billingClient.b(this.ingamePayment, this.flowParams);
                return;
            }
        } else {
            billingResult.toString();
        }
    }
}
