/*
 * Handles the server's reply to a purchase verification request by parsing it as JSON and acting
 * on its "auth" value. A value of 1 consumes a purchased item, queries that product's details and
 * stops the CheckPurchase service, while 0 only stops the service. After any branch, including a
 * parse failure, the raw reply is broadcast to the app's own package under the check-purchase
 * action. The service (d) and the purchase (e) are stored as plain objects and cast on each call.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.CheckPurchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

// Callback whose behaviour is chosen by c. Here it is the purchase check's verify reply; the library
// callbacks of the other kinds are left out of this build.
public final class CheckPurchaseVerifyHandler implements FutureCallback<String> {

    public final int c;
    /**
     * Must hold the CheckPurchase service: onCompleted casts it before its try block, so any other
     * type throws ClassCastException out of the callback.
     */
    public final Object d;
    /**
     * Must hold the Purchase being verified with at least one product id, because the product
     * query reads getProducts().get(0).
     */
    public final Object e;

    public CheckPurchaseVerifyHandler(int eventType, Object first, Object second) {
        this.c = eventType;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void onCompleted(Exception error, String result) {
        CheckPurchase service = (CheckPurchase) d;
        Purchase purchase = (Purchase) e;
        // Kept outside the try block so the broadcast at the end can carry the reply even when it
        // does not parse.
        String response = result;
        String action = CheckPurchase.checkPurchaseAction;
        try {
            JSONObject object = new JSONObject(response);
            // A missing "auth" key or a non-integer value throws, and the catch stops the service.
            // Example: {"auth":"1","desc":"ok"} takes the first branch. {"auth":"2"} matches
            // neither branch, so the service is not stopped here but the broadcast is still sent.
            String auth = object.getString("auth");
            // When auth is 1 and the purchase state is 1 (purchased), the purchase is consumed. In
            // both cases a product query and stopSelf follow.
            if (Integer.parseInt(auth) == 1) {
                // Only a purchase in state 1 is consumed; any other state skips consumption but
                // still gets the product query below.
                if (purchase.getPurchaseState() == 1) {
                    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    ConsumeParams params = builder.build();
                    // consumeAsync returns at once and reports to the listener, so stopSelf
                    // further down can run before the consumption has finished.
                    service.billingClient.consumeAsync(params, new app.sdk.ui.UtilHelpers());
                } else {
                    purchase.getPurchaseState();
                }
                // A reply without "desc" throws here, after any consume request has been sent, and
                // the catch then stops the service without a product query.
                object.getString("desc");
                ArrayList list = new ArrayList<>();
                list.add(purchase);
                list.toString();
                for (Purchase item : (ArrayList<Purchase>) list) {
                }
                purchase.toString();
                QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                // Only the first product id is queried; an empty product list throws, and the
                // catch stops the service.
                productBuilder.setProductId(purchase.getProducts().get(0));
                productBuilder.setProductType("inapp");
                products[0] = productBuilder.build();
                List<QueryProductDetailsParams.Product> productList = Arrays.asList(products);
                QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                paramsBuilder.setProductList(productList);
                QueryProductDetailsParams queryParams = paramsBuilder.build();
                // Details arrive later on the listener built around the service, so that
                // listener's work is not ordered with the stopSelf on the next line.
                service.billingClient.queryProductDetailsAsync(queryParams, new app.billing.CheckPurchaseEventListener(service));
                service.stopSelf();
            } else if (Integer.parseInt(auth) == 0) {
                object.getString("desc");
                service.stopSelf();
            }
        } catch (Exception exception) {
            exception.toString();
            service.stopSelf();
        }
        // Runs after both the try and the catch, so receivers get the raw reply on success, on
        // either auth value and on failure.
        Intent intent = new Intent();
        intent.putExtra("RESULT", response);
        intent.setAction(CheckPurchase.checkPurchaseAction);
        // Restricting the broadcast to the service's own package keeps other apps from receiving
        // the reply.
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }
}
