/*
 * Decides, from a query of owned purchases, whether to start a new Play Billing purchase for
 * IngamePayment.productId. When the query succeeds and the first owned purchase's first product
 * equals that id, the purchases go to IngamePayment.verifyPurchases and owned in-app purchases are
 * queried again. Any other successful result launches the billing flow with the params given at
 * construction. A failed query does neither.
 */
package app.billing;

import app.sdk.ui.BillingResponses;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velmerex.softstarsdk.IngamePayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class IngamePaymentQueryListener implements PurchasesResponseListener {
    public final IngamePayment ingamePayment;
    /**
     * Holds the list passed as productDetailsList; the code reads its first element as a
     * ProductDetails.
     */
    public final List purchases;
    public final BillingFlowParams flowParams;
    public IngamePaymentQueryListener(IngamePayment ingamePayment,
                               ArrayList productDetailsList,
                               BillingFlowParams flowParams)
    {
        this.ingamePayment = ingamePayment;
        this.flowParams = flowParams;
        this.purchases = productDetailsList;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Objects.toString(list);
        if (billingResult.getResponseCode() == 0) {
            list.size();
            if (list.size() > 0) {
                String str = list.get(0).getProducts().get(0);
                String str2 = ((ProductDetails) this.purchases.get(0)).getProductId();
                String str3 = this.ingamePayment.productId;
            }
            // An owned copy of the product is handled and the purchases queried again; otherwise the purchase flow starts
            if(list.size() > 0 && list.get(0).getProducts().get(0).equals(this.ingamePayment.productId)) {
                this.ingamePayment.verifyPurchases(list);
                QueryPurchasesParams.Builder purchaseParams = QueryPurchasesParams.newBuilder();
                purchaseParams.setProductType("inapp");
                QueryPurchasesParams purchaseParams2 = purchaseParams.build();
                IngamePayment ingamePayment = this.ingamePayment;
                // The re-query asks for type "inapp", and its result goes to a BillingResponses(0)
                // listener rather than back to this one.
                ingamePayment.billingClient.queryPurchasesAsync(purchaseParams2, new BillingResponses(0));
                return;

            } else {
                // The flow is launched on ingamePayment with the flow params given at construction.
                this.ingamePayment.billingClient.launchBillingFlow(this.ingamePayment, this.flowParams);
                return;
            }
        } else {
            billingResult.toString();
        }
    }
}
