/*
 * The subscription screen's billing connection listener: once the billing client is set up it asks the store for
 * the screen's subscription (itemId) and launches its billing flow with the subscription's offer; the outcome comes
 * to the screen's onPurchasesUpdated. A failed set-up or query goes to the screen's result dialog. A disconnect is
 * not answered here.
 */
package callbacks;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velmerex.softstarsdk.Subscription;

import java.util.Collections;

public final class BillingStateListener implements BillingClientStateListener {
    public final Subscription subscription;

    public BillingStateListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0) {
            fail(billingResult);
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(subscription.itemId).setProductType("subs").build()))
                .build();
        subscription.billingClient.queryProductDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != 0 || list.isEmpty()) {
                fail(result);
                return;
            }
            ProductDetails details = list.get(0);
            subscription.billingClient.launchBillingFlow(subscription, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details)
                            .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken()).build()))
                    .build());
        });
    }

    // The billing library may answer off the main thread: the dialog is shown on the screen's.
    private void fail(BillingResult result) {
        subscription.runOnUiThread(() -> subscription.showResultDialog("遊戲儲值", result.getDebugMessage() + result.getResponseCode()));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
