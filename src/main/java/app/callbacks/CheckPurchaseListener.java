/*
 * Drives a CheckPurchase service's billing connection. The CheckPurchase instance is always
 * reached through the owner's target field. When setup ends with the result's code at 0, it
 * queries in-app purchases and passes the results to a PurchaseVerifier. Any other value
 * broadcasts a fixed JSON result with auth 0 under CheckPurchase.checkPurchaseAction, then stops
 * the service. A dropped connection also stops the service.
 */
package app.callbacks;

import android.content.Intent;

import app.dispatch2.PurchaseVerifier;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velmerex.softstarsdk.CheckPurchase;

public final class CheckPurchaseListener implements BillingClientStateListener {
    public final MultiCallback owner;

    public CheckPurchaseListener(MultiCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        CheckPurchase cp = (CheckPurchase)this.owner.target;
        cp.stopSelf();
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        MultiCallback wrapper = (MultiCallback)this.owner;
        // Only a code of exactly 0 leads to the query; every other value takes the
        // broadcast-and-stop branch.
        if (result.getResponseCode() == 0) {
            QueryPurchasesParams.Builder param = QueryPurchasesParams.newBuilder();
            param.setProductType("inapp");
            QueryPurchasesParams params = param.build();
            PurchaseVerifier listener = new PurchaseVerifier(this);
            CheckPurchase checkPurchase = (CheckPurchase)wrapper.target;
            // The query reuses the service's own billingClient, so setup must have finished on
            // that same client before this call.
            checkPurchase.billingClient.queryPurchasesAsync(params, listener);
        } else {
            // Failure case: broadcast the result, then stop the service.
            Intent intent = new Intent();
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u7121\\u4f7f\\u7528Goole\\u5e33\\u865f\\u767b\\u5165,\\u7121\\u6cd5\\u81ea\\u52d5\\u88dc\\u5132\"}");
            intent.setAction(CheckPurchase.checkPurchaseAction);
            CheckPurchase checkPurchase = (CheckPurchase)wrapper.target;
            // The broadcast goes out before stopSelf, so the auth 0 result is sent even though the
            // service ends straight after.
            checkPurchase.sendBroadcast(intent);
            checkPurchase = (CheckPurchase)wrapper.target;
            checkPurchase.stopSelf();
        }
    }
}
