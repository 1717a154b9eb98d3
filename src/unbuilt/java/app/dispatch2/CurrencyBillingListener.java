/*
 * Connects billing for a currency lookup run by a service. A disconnect or a nonzero setup code
 * broadcasts an auth 0 failure and stops the service; success queries the details of one in-app
 * product and passes the reply to AuthCallback with code 1.
 */
package app.dispatch2;

import android.content.Intent;

import billing.BillingClientListener;
import billing.BillingQueryRequest;

import com.velmerex.softstarsdk.PaymentCurrency;

import java.util.ArrayList;

public final class CurrencyBillingListener implements BillingClientListener {
    public final PaymentCurrency currency;
    public final String productId;

    public CurrencyBillingListener(PaymentCurrency paymentCurrency, String productId) {
        this.currency = paymentCurrency;
        this.productId = productId;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Intent intent = new Intent();
        intent.putExtra("RESULT",
                "{\"auth\":\"0\",\"desc\":\"\\u67e5\\u8a62\\u54c1\\u9805\\u9023\\u7dda\\u932f\\u8aa4\"}");
        intent.setAction(PaymentCurrency.resultAction);
        PaymentCurrency paymentCurrency = this.currency;
        intent.setPackage(paymentCurrency.getPackageName());
        paymentCurrency.sendBroadcast(intent);
        // The service stops right after reporting the failure, so no query follows.
        paymentCurrency.stopSelf();
    }

    @Override
    public final void onBillingSetupFinished(com.android.billingclient.api.a_2 result) {
        int responseCode = result.a;
        PaymentCurrency paymentCurrency = this.currency;
        // Only code 0 counts as success; every other value takes this failure branch.
        if (responseCode != 0) {
            Intent intent = new Intent();
            intent.putExtra("RESULT",
                    "{\"auth\":\"0\",\"desc\":\"\\u7121\\u4f7f\\u7528Goole\\u5e33\\u865f\\u767b\\u5165,\\u7121\\u6cd5\\u53d6\\u5f97\\u5e63\\u5225\"}");
            intent.setAction(PaymentCurrency.resultAction);
            intent.setPackage(paymentCurrency.getPackageName());
            paymentCurrency.sendBroadcast(intent);
            paymentCurrency.stopSelf();
            return;
        }
        String action = PaymentCurrency.resultAction;
        // Query the details of the in-app product
        ArrayList arrayList = new ArrayList();
        // The list holds a single product, built from the id given at construction and typed as
        // inapp.
        BillingQueryRequest.ProductParams.ProductParamsBuilder productParamsBuilder = new BillingQueryRequest.ProductParams.ProductParamsBuilder();
        productParamsBuilder.productId = this.productId;
        productParamsBuilder.productType = "inapp";
        arrayList.add(productParamsBuilder.build());
        BillingQueryRequest.BillingQueryBuilder billingQueryBuilder = new BillingQueryRequest.BillingQueryBuilder();
        billingQueryBuilder.setProductList(arrayList);
        // The reply goes to AuthCallback with action 1, bound to this same service.
        paymentCurrency.billingClient.c(new BillingQueryRequest(billingQueryBuilder), new AuthCallback(paymentCurrency, 1));
    }
}
