/*
 * As a product query listener, its owner is a PaymentCurrency service. A product query reply becomes a JSON result string broadcast under
 * PaymentCurrency.purchaseResultAction, after which the service stops itself.
 */
package app.callbacks;

import android.content.ContextWrapper;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.velmerex.softstarsdk.PaymentCurrency;

import java.util.List;
import java.util.Objects;

public final class LoginCallback implements ProductDetailsResponseListener {
    public final Object owner;

    public LoginCallback(ContextWrapper obj) {
        owner = obj;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        list.toString();
        // When the result's code is zero, only the first product's details are used, even if the
        // list holds more.
        if (result.getResponseCode() == 0 && !list.isEmpty()) {
            ProductDetails.OneTimePurchaseOfferDetails jsonResult = list.get(0).getOneTimePurchaseOfferDetails();
            Objects.requireNonNull(jsonResult);
            // The result mirrors the server's auth/desc reply format, with auth "1" and the
            // product's price currency as desc.
            String jsonString = "{\"auth\":\"1\",\"desc\":\"" + jsonResult.getPriceCurrencyCode() + "\"}";
            Intent sendResult = new Intent();
            sendResult.putExtra("RESULT", jsonString);
            sendResult.setAction(PaymentCurrency.purchaseResultAction);
            ((PaymentCurrency) owner).sendBroadcast(sendResult);
            ((PaymentCurrency) owner).stopSelf();

        } else {
            // Any other outcome broadcasts a fixed auth "0" result and also stops the service, so
            // the service ends after either reply.
            Intent sendResult = new Intent();
            sendResult.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"查詢品項錯誤\"}");
            sendResult.setAction(PaymentCurrency.purchaseResultAction);
            ((PaymentCurrency) owner).sendBroadcast(sendResult);
            ((PaymentCurrency) owner).stopSelf();
        }
    }
}
