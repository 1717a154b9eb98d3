/*
 * Runs a Google Play Billing purchase for the product named by the "item_id" extra and reports the
 * outcome by broadcast. onCreate builds a BillingClient with this activity as its purchase
 * listener and starts the connection through a BillingStateListener. onPurchasesUpdated turns each
 * response code into a result dialog. It acknowledges completed purchases of the item, and it
 * broadcasts a JSON RESULT extra on paymentResultAction when the purchase is cancelled or
 * succeeds. Because confirm also finishes the activity, closing any result dialog ends the screen.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import callbacks.BillingStateListener;
import app.callbacks.ConfirmCallback;
import app.callbacks.LoginResultCallback;
import app.callbacks.MessageDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONObject;

import java.util.List;

public class Subscription extends Activity implements ConfirmCallback, PurchasesUpdatedListener {
    public BillingClient billingClient;
    public ProgressDialog progressDialog;
    public MessageDialog dialog;
    public String itemId;
    /**
     * The action ends with AnalyticsApplication.pkgName, so a receiver must register for the same
     * package-specific action to get results.
     */
    public static final String paymentResultAction = "com.softstarSDK.SDK_PAYMENT_RESULT_" + AnalyticsApplication.pkgName;
    public int layoutId;

    @Override
    public final void confirm() {
        // Finishing here means every dialog shown through showResultDialog closes the whole
        // purchase screen when confirmed.
        this.dialog.dismiss();
        this.finish();
    }

    /**
     * Replaces the dialog field, so confirm always dismisses the most recently shown dialog.
     */
    public final void showResultDialog(String title, String message) {
        MessageDialog alertDialog = new MessageDialog(this, title, message);
        this.dialog = alertDialog;
        alertDialog.callback = this;
        alertDialog.show();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        final Bundle bundle = this.getIntent().getExtras();
        final String PayTag = bundle.getString("PayTag");
        final String GAME_ID = bundle.getString("GAME_ID");
        final SharedPreferences prefs = this.getSharedPreferences("Preference", 0);
        switch (prefs.getInt("LoginType", 0)) {
            case 4: {
                prefs.getString("Uid", "");
                break;
            }
            case 7: {
                prefs.getString("Uid_7", "");
                break;
            }
            case 10: {
                prefs.getString("Uid_10", "");
                break;
            }
            case 13: {
                prefs.getString("Uid_13", "");
                break;
            }
            default: {
                prefs.getString("Uid_0", "");
                break;
            }
        }
        final SharedPreferences prefss = this.getSharedPreferences("Preference", 0);
        switch (prefss.getInt("LoginType", 0)) {
            case 4: {
                prefss.getString("Token", "");
                break;
            }
            case 7: {
                prefss.getString("Token_7", "");
                break;
            }
            case 10: {
                prefss.getString("Token_10", "");
                break;
            }
            case 13: {
                prefss.getString("Token_13", "");
                break;
            }
            default: {
                prefss.getString("Token_0", "");
                break;
            }
        }
        final String ServerID = bundle.getString("server_id");
        final String ChaName = bundle.getString("chaname");
        // itemId is compared against purchases later, so the intent must supply "item_id".
        itemId = bundle.getString("item_id");
        final int layINGamepay = this.getResources().getIdentifier("ingamepay", "layout", this.getPackageName());
        this.layoutId = this.getResources().getIdentifier("sdk_custom", "layout", this.getPackageName());
        this.requestWindowFeature(1);
        this.setContentView(layoutId);
        // Touching outside cannot cancel it. In this class it is dismissed only in the OK branch
        // of onPurchasesUpdated, when the purchase list is not null.
        progressDialog = ProgressDialog.show(this, "儲值中", "請稍候");
        progressDialog.setCanceledOnTouchOutside(false);
        this.setFinishOnTouchOutside(false);
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The Billing library requires pending purchases to be enabled before build(). This is
        // what allows purchases in state 2 (pending) to reach the listener.
        builder.enablePendingPurchases();
        builder.setListener(this);
        this.billingClient = builder.build();
        // The connection is asynchronous, and its setup result goes to BillingStateListener. This
        // method does not launch the purchase flow itself.
        this.billingClient.startConnection(new BillingStateListener(this));
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Codes follow BillingResponseCode: 0 OK, 1 USER_CANCELED, 2 SERVICE_UNAVAILABLE, 3
        // BILLING_UNAVAILABLE, 4 ITEM_UNAVAILABLE, 5 DEVELOPER_ERROR, 6 ERROR, 8 ITEM_NOT_OWNED,
        // -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT. A code with no
        // case leaves the screen unchanged.
        switch (billingResult.getResponseCode()) {
            case 8:
                // Error dialogs append the numeric code to the library's debug message, so code 8
                // with message "x" shows "x8".
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "8");
                break;
            case 6:
                // Only code 6 adds a fixed prefix before the debug message and code.
                this.showResultDialog("遊戲儲值", "Google儲值出現錯誤，請洽客服" + billingResult.getDebugMessage() + "6");
                break;
            case 5:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "5");
                break;
            case 4:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "4");
                break;
            case 3:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "3");
                break;
            case 2:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "2");
                break;
            case 1:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "1");
                // Cancellation broadcasts an auth value of "0" and finishes at once, without
                // waiting for the dialog to be confirmed.
                final Intent i1 = new Intent();
                i1.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u5132\\u503c\\u5df2\\u53d6\\u6d88\"}");
                i1.setAction(paymentResultAction);
                this.sendBroadcast(i1);
                this.finish();
                break;
            case 0:
                // A null list with code 0 falls to the outer break, doing nothing and leaving the
                // progress dialog up.
                if (list != null) {
                    for (Purchase purchase : list) {
                        // A purchase counts only if its first product id equals itemId. Purchase
                        // state 1 is PURCHASED, 2 is PENDING and 0 is UNSPECIFIED_STATE.
                        if (this.itemId.equals(purchase.getProducts().get(0)) && purchase.getPurchaseState() == 1) {
                            // Play refunds purchases that are not acknowledged within three days.
                            // The acknowledgement result goes to LoginResultCallback.
                            if (!purchase.isAcknowledged()) {
                                final String purchaseToken = purchase.getPurchaseToken();
                                AcknowledgePurchaseParams arg = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchaseToken)
                                        .build();
                                this.billingClient.acknowledgePurchase(arg, new LoginResultCallback(this));
                            } else {
                                // An already acknowledged purchase restarts the activity, which
                                // reruns onCreate and builds a new billing client.
                                this.recreate();
                            }
                        } else if (this.itemId.equals(purchase.getProducts().get(0)) && purchase.getPurchaseState() == 2) {
                            // Pending and unknown states only show a dialog. The loop goes on, and
                            // the success broadcast below still follows.
                            this.showResultDialog("handlePurchases", "購買未完成,請完成交易");
                        } else if (this.itemId.equals(purchase.getProducts().get(0)) && purchase.getPurchaseState() == 0) {
                            this.showResultDialog("handlePurchases", "購買狀態未知,請聯繫客服");
                        }
                    }
                    // After the loop, the code reads the first entry of the list, so the list is
                    // expected to hold at least one purchase.
                    progressDialog.dismiss();
                    switch (1) {
                        default: {
                            Object appStoreOrderID = list.get(0).getOrderId();
                            Object bundleId = list.get(0).getPackageName();
                            Object purchaseTime = list.get(0).getPurchaseTime();
                            Integer quantity = list.get(0).getPurchaseState();
                            Object developerPayload = list.get(0).getDeveloperPayload();
                            Object purchaseToken2 = list.get(0).getPurchaseToken();
                            Object isSandbox = list.get(0).isAutoRenewing();
                            final Intent i2 = new Intent();
                            // JSONObject.quote escapes the debug message, so "ok" gives
                            // {"auth":"1","desc":"ok"}. This is sent whenever the list is
                            // non-null, whatever state each purchase had.
                            i2.putExtra("RESULT", "{\"auth\":\"1\",\"desc\":" + JSONObject.quote(billingResult.getDebugMessage()) + "}");
                            i2.setAction(paymentResultAction);
                            this.sendBroadcast(i2);
                        }
                    }
                    // Finishing right after the broadcast may also close any dialog shown in the
                    // loop.
                    this.finish();
                    break;
                }
                break;
            // Negative codes are client-side failures and get the same debug-message-plus-code
            // dialog as the other errors.
            case -1:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "-1");
                break;
            case -2:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "-2");
                break;
            case -3:
                this.showResultDialog("遊戲儲值", billingResult.getDebugMessage() + "-3");
                break;
        }
    }
}
