/*
 * Handles the billing client's connection for the CheckPurchase held by its owner. After a
 * successful setup, it queries in-app purchases. If any exist, the first purchase's package name
 * and three of its values go into a JSON Desc, and a signed GET to the verify endpoint is sent,
 * with an l_2 built from 9, the CheckPurchase and the purchase as its callback. Otherwise
 * CheckPurchase is stopped. A failed setup first broadcasts a RESULT JSON with auth "0" on
 * purchaseAction.
 */
package app.sdk.ui;

import android.content.Intent;

import billing.BillingClientStateListener;
import billing.PurchaseParams;
import billing.PurchasesListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.applovin.exoplayer2.dispatch.l_2;
import com.velmerex.softstarsdk.CheckPurchase;

import futures.ApiCall;
import network.NetworkClient;
import network.RequestBuilder;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConnectionListener implements BillingClientStateListener {
    public final CheckPurchase.PurchaseCallback owner;
    public BillingConnectionListener(CheckPurchase.PurchaseCallback ower) {
        this.owner = ower;
    }
    @Override
    public final void onBillingServiceDisconnected() {
        // A lost connection only stops CheckPurchase; no result is broadcast.
        owner.checkPurchase.stopSelf();
    }
    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Anything other than BillingResponseCode.OK in a_5 takes the failure branch.
        if(billingResult.a_5 == BillingClient.BillingResponseCode.OK) {
            PurchaseParams.Builder params = new PurchaseParams.Builder();
            // Only in-app purchases are queried; subscriptions are not.
            params.productType = BillingClient.SkuType.INAPP;
            owner.checkPurchase.billingClient.queryPurchasesAsync(params.build(),
                    new PurchasesListener() {
                        @Override
                        public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                            final String debuginfo = billingResult.b;
                            Objects.toString(purchasesList);
                            purchasesList.size();
                            // Only the first purchase in the list is verified; an empty list stops
                            // CheckPurchase.
                            if (purchasesList.size() > 0) {
                                CheckPurchase checkPurchase = owner.checkPurchase;
                                Purchase purchase = purchasesList.get(0);
                                String packageName = purchase.c.optString("packageName");
                                String orderId = purchase.a();
                                String purchaseToken = purchase.c();
                                String language = checkPurchase.prefs.getString("language", "zh-TW");
                                String payId = (String) purchase.d().get(0);
                                JSONObject desc = new JSONObject();
                                try {
                                    desc.put("PackageName", packageName);
                                    desc.put("FacOid", orderId);
                                    desc.put("FacToken", purchaseToken);
                                    desc.put("FacPayID", payId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                long timecall = System.currentTimeMillis() / 1000L;
                                // Java concatenation turns the null String into the text "null",
                                // so the digest covers uid, key, gameId, timecall and then "null",
                                // in that order.
                                String sign = CheckPurchase.md5(checkPurchase.uid + "PAY_SIGN_KEY_PLACEHOLDER"
                                        + checkPurchase.gameId + timecall + (String) null);
                                String query = "?Uid=" + checkPurchase.uid + "&GameID=" + checkPurchase.gameId
                                        + "&OrderID=null&PaySite=Mobile&timecall=" + timecall + "&ServerID=" + checkPurchase.serverId;
                                // sign, Desc and locale are appended after the base query, whose
                                // OrderID field is the literal text null.
                                String fullQuery = query + "&sign=" + sign + "&Desc=" + desc.toString() + "&locale=" + language;
                                // isDebug chooses the test verify endpoint.
                                checkPurchase.verifyUrl = checkPurchase.isDebug ? "https://test.pay.example/pay/google/verify/"
                                        : "https://pay.example/pay/google/verify/";
                                RequestBuilder request = NetworkClient.with(checkPurchase);
                                request.load(checkPurchase.verifyUrl + fullQuery);
                                ApiCall<String> call = request.asString();
                                l_2 callback = new l_2(9, checkPurchase, purchase);
                                call.setCallback(callback);
                            } else {
                                owner.checkPurchase.stopSelf();
                            }
                        }
                    }
            );
        } else {
            Intent intent = new Intent();
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"" + "\\u7121\\u4f7f\\u7528Goole\\u5e33\\u865f\\u767b\\u5165,\\u7121\\u6cd5\\u81ea\\u52d5\\u88dc\\u5132" + "\"}");
            intent.setAction(CheckPurchase.purchaseAction);
            owner.checkPurchase.sendBroadcast(intent);
            owner.checkPurchase.stopSelf();
        }
    }
}
