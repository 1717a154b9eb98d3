/*
 * Reacts to the billing connection for CheckPurchase. On successful setup, it queries in-app
 * purchases and passes the result to a PurchaseVerifier. On failed setup, it broadcasts a fixed
 * auth 0 result under the purchase action and stops the component. A lost connection also stops
 * it.
 */
package app.dispatch2;

import android.content.Intent;

import com.velmerex.softstarsdk.CheckPurchase;

public final class BillingSetupListener implements billing.BillingClientListener {

    public final ContextHolder holder;

    public BillingSetupListener(final ContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        ((CheckPurchase) this.holder.context).stopSelf();
    }
    @Override
    public final void onBillingSetupFinished(final com.android.billingclient.api.BillingResult billingResult) {
        // Response code 0 means setup succeeded; any other code takes the failure path.
        if (billingResult.a == 0) {
            final billing.ProductQueryParams.Builder productQueryParamsBuilder = new billing.ProductQueryParams.Builder();
            productQueryParamsBuilder.productType = "inapp";
            final billing.ProductQueryParams params = productQueryParamsBuilder.build();
            ((CheckPurchase) this.holder.context).payClient.queryPurchases(params, new PurchaseVerifier(this));
        }
        else {
            final Intent intent = new Intent();
            // The result uses the same auth/desc JSON shape as the server replies, with auth 0
            // marking failure.
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u7121\\u4f7f\\u7528Goole\\u5e33\\u865f\\u767b\\u5165,\\u7121\\u6cd5\\u81ea\\u52d5\\u88dc\\u5132\"}");
            intent.setAction(CheckPurchase.PURCHASE_ACTION);
            ((CheckPurchase) this.holder.context).sendBroadcast(intent);
            ((CheckPurchase) this.holder.context).stopSelf();
        }
    }

}
