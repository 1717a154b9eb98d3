/*
 * Reacts to the outcome of connecting a PaymentCurrency service's billing client. On successful
 * setup, it asks the client for details of the single in-app product named at construction and
 * hands the answer to a new LoginCallback built on the same service. On a disconnect or any other
 * setup result, it broadcasts a JSON failure with auth "0" under the purchase-result action and
 * then stops the service.
 */
package app.callbacks;

import android.content.Intent;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velmerex.softstarsdk.PaymentCurrency;

import java.util.ArrayList;

public final class BillingPurchaseListener implements BillingClientStateListener {
   public final PaymentCurrency service;
   public final String productId;

   public BillingPurchaseListener(PaymentCurrency service, String productId) {
      this.service = service;
      this.productId = productId;
   }

   @Override
   public final void onBillingServiceDisconnected() {
      Intent intent = new Intent();
      intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"查詢品項連線錯誤\"}");
      intent.setAction(PaymentCurrency.purchaseResultAction);
      // setPackage keeps the failure broadcast inside the service's own app, and stopSelf ends the
      // service because no product query will follow.
      intent.setPackage(this.service.getPackageName());
      this.service.sendBroadcast(intent);
      this.service.stopSelf();
   }

   @Override
   public final void onBillingSetupFinished(BillingResult result) {
      int responseCode = result.getResponseCode();
      // Zero is the billing library's OK response code; every other code takes the failure branch
      // below.
      if (responseCode == 0) {
         PaymentCurrency service = this.service;
         String action = PaymentCurrency.purchaseResultAction;
         ArrayList products = new ArrayList();
         QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
         productBuilder.setProductId(this.productId);
         // The query covers exactly one product, of the one-time "inapp" type, using the ID passed
         // to the constructor.
         productBuilder.setProductType("inapp");
         products.add(productBuilder.build());
         QueryProductDetailsParams.Builder queryBuilder = QueryProductDetailsParams.newBuilder();
         queryBuilder.setProductList(products);
         QueryProductDetailsParams query = queryBuilder.build();
         LoginCallback callback = new LoginCallback(service);
         service.billingClient.queryProductDetailsAsync(query, callback);
      } else {
         Intent intent = new Intent();
         intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"無使用Goole帳號登入,無法取得幣別\"}");
         intent.setAction(PaymentCurrency.purchaseResultAction);
         intent.setPackage(this.service.getPackageName());
         this.service.sendBroadcast(intent);
         this.service.stopSelf();
      }
   }
}
