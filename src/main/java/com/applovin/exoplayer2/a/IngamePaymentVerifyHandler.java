package com.applovin.exoplayer2.a;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.IngamePayment;

import app.billing.IngamePaymentEventListener;
import app.sdk.ui.IngamePaymentDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One object serves many callback interfaces. d and e hold the two captured values, and each
 * method casts them to the types its own target needs. An instance therefore only works for the
 * interface whose types it was built with; any other call throws ClassCastException. (The library
 * callbacks are left out of this build; the in-game payment's verify reply stays.)
 */
public final class IngamePaymentVerifyHandler implements FutureCallback<String> {
    // Selects which of the merged callbacks this instance stands for.
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * Field c picks the branch of onCompleted; only its default branch is built.
     */
    public IngamePaymentVerifyHandler(int i, Object first, Object second){
        this.c = i;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void onCompleted(Exception error, String patchList){
        switch (this.c) {
            default:
            {
                IngamePayment payment = (IngamePayment)this.d;
                List purchaseList = (List) this.e;
                String response = patchList;
                if(payment.loadingLayout != null)
                {
                    payment.loadingLayout.setVisibility(android.view.View.INVISIBLE);
                }
                // The raw response is broadcast before parsing. Receivers get it even when it is
                // not valid JSON or auth is neither 1 nor 0.
                Intent intent = new Intent();
                intent.putExtra("RESULT", response);
                intent.setAction(IngamePayment.paymentResultAction);
                payment.sendBroadcast(intent);

                try
                {
                    // A non-JSON response, a missing key or a non-numeric auth throws here. The
                    // handler then ends in the catch, after the broadcast has gone out.
                    JSONObject result = new JSONObject(response);
                    String auth = result.getString("auth");
                    if(Integer.parseInt(auth)  == 1)
                    {
                        String desc = result.getString("desc");
                        payment.resultListener = new IngamePaymentDialog(payment);
                        payment.resultListener.payment = payment;
                        payment.resultListener.show();
                        // Matching purchases are consumed before the product details query is
                        // sent.
                        payment.consumePurchases(purchaseList);
                        purchaseList.toString();
                        purchaseList.toString();
                        QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
                        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                        // Details are queried for the first product of the first purchase only. An
                        // empty purchase list makes get(0) throw into the catch below.
                        productBuilder.setProductId(((Purchase) purchaseList.get(0)).getProducts().get(0));
                        productBuilder.setProductType("inapp");
                        products[0] = productBuilder.build();
                        List<QueryProductDetailsParams.Product> productList = Arrays.asList(products);
                        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                        paramsBuilder.setProductList(productList);
                        QueryProductDetailsParams queryProductDetailsParams = paramsBuilder.build();
                        payment.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new IngamePaymentEventListener(payment));

                    }else if(Integer.parseInt(auth) == 0)
                    {
                        // auth 0 shows desc in a dialog. Any other auth value gets only the
                        // broadcast.
                        String desc = result.getString("desc");
                        payment.showAlert(payment.getStringByName("game_pay"), desc);
                    }

                }catch(Exception e)
                {
                    e.toString();
                    e.toString();
                    payment.showAlert(payment.getStringByName("game_pay"), (error != null ? error : e).toString());
                }
                return;
            }
        }

    }
}
