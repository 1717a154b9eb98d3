/*
 * Drives a Google Play in-app purchase from order creation to server verification. onCreate shows
 * a loading panel and starts the BillingClient connection with an IngamePaymentListener. Without
 * waiting for that connection, it POSTs a signed order request to the api_askpay endpoint, whose
 * reply goes to a DataCallbackHandler. Play delivers results to onPurchasesUpdated, which passes
 * successful purchases to verifyPurchases for a signed GET to the verify endpoint, or otherwise
 * broadcasts a failure on paymentResultAction. showAlert and confirm form the dialog path: this
 * activity is the alert's callback, and confirm closes the screen.
 */
package com.velmerex.softstarsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callbacks.ConfirmCallback;
import app.callbacks.IngamePaymentListener;
import app.callbacks.MessageDialog;

import app.callbacks3.DataCallbackHandler;
import app.dispatch3.UiTask;
import app.sdk.ui.IngamePaymentDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.applovin.exoplayer2.a.IngamePaymentVerifyHandler;
import com.applovin.exoplayer2.d.PaymentErrorAlertTask;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IngamePayment extends BaseActivity implements ConfirmCallback, PurchasesUpdatedListener {
    public SharedPreferences preferences;
    public final boolean testMode = AnalyticsApplication.isTestMode();
    public FirebaseAnalytics analytics;
    public TextView loadingText;
    public String orderId;
    public BillingClient billingClient;
    /**
     * onCreate replaces the "G" default with the PayTag extra. The value feeds both the ChannelID
     * field and the order sign.
     */
    public String payChannel = "G";
    public String productId;
    public String itemId;
    public String gameId;
    public String uid;
    public String chaname;
    public String verifyUrl;
    public String serverId;
    public AppEventsLogger requestQueue;
    public MessageDialog alertDialog;
    public LinearLayout loadingLayout;
    public IngamePaymentDialog resultListener;
    public String pendingMessage = "";
    public String pendingKey;
    public final static String paymentResultAction = "com.softstarSDK.SDK_PAYMENT_RESULT_" + AnalyticsApplication.pkgName;

    /**
     * Hides the loading panel before showing the dialog, and keeps the dialog in alertDialog so
     * confirm() can dismiss it.
     */
    public final void showAlert(String title, String message) {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.INVISIBLE);
        }

        this.alertDialog = new MessageDialog(this, title, message);
        this.alertDialog.callback = this;
        this.alertDialog.show();
    }

    /**
     * Only the first product id of each purchase is compared with productId, so a null productId
     * consumes nothing. consumeAsync returns at once and gets its own IngamePaymentConsumeListener
     * for each consumed purchase.
     */
    public final void consumePurchases(List<Purchase> purchases) {
        Objects.toString(purchases);
        for (Purchase purchase : purchases) {
            // purchased (state 1) items of the requested product are consumed
            if (this.productId != null && this.productId.equals(purchase.getProducts().get(0)) && purchase.getPurchaseState() == 1) {
                ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();
                consumeBuilder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumeRequest = consumeBuilder.build();
                this.billingClient.consumeAsync(consumeRequest, new android.support.v4.media.session.IngamePaymentConsumeListener());
                continue;
            }
            // State 2 is Purchase.PurchaseState.PENDING, and such purchases are passed over
            // without being consumed.
            if (this.productId != null && this.productId.equals(purchase.getProducts().get(0)) && purchase.getPurchaseState() == 2) {
                continue;
            }
            if (this.productId != null && this.productId.equals(purchase.getProducts().get(0))) {
                purchase.getPurchaseState();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // immersive sticky fullscreen, hiding status and navigation bars
        int flags = 5894;
        this.getWindow().getDecorView().setSystemUiVisibility(flags);

        String loadingTitle;
        Bundle extras = this.getIntent().getExtras();
        // A missing PayTag extra sets payChannel to null, replacing the "G" default.
        this.payChannel = extras.getString("PayTag");
        this.gameId = extras.getString("GAME_ID");

        SharedPreferences settings = this.getSharedPreferences("Preference", 0);
        int login_type = settings.getInt("LoginType", 0);
        // Same login-type rule as elsewhere: 4 reads "Uid", 7, 10 and 13 read their suffixed keys,
        // and everything else reads "Uid_0".
        this.uid = (login_type == 4 ? settings.getString("Uid", "") :
                (login_type == 7 ? settings.getString("Uid_7", "") :
                        (login_type == 10 ? settings.getString("Uid_10", "") :
                                (login_type == 13 ? settings.getString("Uid_13", "") : settings.getString("Uid_0", "")))));

        this.serverId = extras.getString("server_id");

        this.chaname = extras.getString("chaname");

        this.requestQueue = AppEventsLogger.newLogger(this);

        this.analytics = FirebaseAnalytics.getInstance(this);

        this.itemId = extras.getString("item_id");

        this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
        String packageName = this.getPackageName();

        int layout_res_id = getResources().getIdentifier( "sdk_custom", "layout", packageName);
        int progressBarId = getResources().getIdentifier("progressBar", "id", packageName);
        int loadingTitleId = getResources().getIdentifier("loadingTitle", "id", packageName);
        int loadingLayoutId = getResources().getIdentifier("loadinglayout", "id", packageName);

        this.setContentView(layout_res_id);
        this.loadingLayout = this.findViewById(loadingLayoutId);
        ProgressBar progressBar = this.findViewById(progressBarId);
        this.loadingText = this.findViewById(loadingTitleId);
        progressBar.setVisibility(View.VISIBLE);

        loadingTitle = getStringByName("create_order");
        this.loadingText.setText(loadingTitle);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.setFinishOnTouchOutside(false);

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The billing library requires enablePendingPurchases before build(). setListener(this)
        // routes purchase results to onPurchasesUpdated.
        builder.enablePendingPurchases();
        builder.setListener(this);
        this.billingClient = builder.build();
        // The connection completes asynchronously, so it and the order request below can finish in
        // either order.
        this.billingClient.startConnection(new IngamePaymentListener(this));

        long timecall = System.currentTimeMillis() / 1000L;
        String str2 = "";
        // The order sign covers uid, the fixed key, gameId, seconds and payChannel. For example,
        // uid "u1", gameId "g", timecall 5 and channel "G" hash "u1" + key + "g5G".
        String sign_str = this.uid + "PAY_SIGN_KEY_PLACEHOLDER" + this.gameId + timecall + this.payChannel;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(sign_str.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sign = new StringBuilder();
            int length = bytes.length;

            // Each digest byte becomes two uppercase hex digits, and the result is lowercased to a
            // 32-character sign.
            for(int index = 0; index < length; ++index) {
                byte b = bytes[index];
                sign.append(String.format("%02X", b));
            }

            str2 = sign.toString().toLowerCase();
        } catch (Exception e) {

        }

        String language = this.preferences.getString("language", "zh-TW");
        this.verifyUrl = this.testMode ? "https://mpay-ts.publisher.example/mobile_main/api_askpay/" : "https://mpay.publisher.example/mobile_main/api_askpay/";
        // Sent as a form-encoded POST body, with the item_id extra carried as CardPayID.
        Builders.Any.B requestBuilder = Ion.with(this).load(this.verifyUrl);
        requestBuilder.setBodyParameter("Uid", this.uid);
        requestBuilder.setBodyParameter("ChannelID", this.payChannel);
        final ResponseFuture<String> request = requestBuilder.setBodyParameter("GameID", this.gameId)
                .setBodyParameter("timecall", String.valueOf(timecall))
                .setBodyParameter("ServerID", this.serverId)
                .setBodyParameter("sign", str2)
                .setBodyParameter("chaname", this.chaname)
                .setBodyParameter("CardPayID", this.itemId)
                .setBodyParameter("locale", language)
                .asString();
        DataCallbackHandler listener = new DataCallbackHandler(this, 7);
        request.setCallback(listener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.billingClient != null) {
            try {
                this.billingClient.endConnection();
            } catch (IllegalArgumentException e) {
                Objects.requireNonNull(e.getMessage());
            }

            this.billingClient = null;
        }
        // Hiding and then nulling loadingLayout lets the null checks in showAlert and
        // onPurchasesUpdated skip it after teardown.
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.INVISIBLE);
            this.loadingLayout = null;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The loading panel is hidden for every outcome before the result is examined.
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.INVISIBLE);
        }

        int responseCode = billingResult.getResponseCode();
        // Code 0 is BillingResponseCode.OK. An OK result with a null purchase list misses this
        // branch and the next one, so it lands in the final else and is reported as an error.
        if (responseCode == 0 && purchases != null) {
            billingResult.toString();
            this.verifyPurchases(purchases);
            purchases.toString();
        } else if (responseCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u5132\\u503c\\u5df2\\u53d6\\u6d88\"}");
            intent.setAction(paymentResultAction);
            this.sendBroadcast(intent);
            this.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u5132\\u503c\\u7570\\u5e38\\u8acb\\u56de\\u5831\\u5ba2\\u670d\"}");
            intent.setAction(paymentResultAction);
            this.sendBroadcast(intent);
            this.runOnUiThread(new PaymentErrorAlertTask(11, this, billingResult));
        }

    }

    /**
     * Reads only purchases.get(0), so the list must be non-empty. onPurchasesUpdated calls this
     * only when the list is non-null.
     */
    public final void verifyPurchases(List<Purchase> purchases) {
        this.runOnUiThread(new UiTask(this, 12));
        purchases.get(0).getProducts().toString();
        String packageName = purchases.get(0).getPackageName();
        String facOid = purchases.get(0).getOrderId();
        String facToken = purchases.get(0).getPurchaseToken();
        String language = this.preferences.getString("language", "zh-TW");
        String facPayID = purchases.get(0).getProducts().get(0);
        // Desc carries the Play package name, Play order id, purchase token and first product id
        // of that one purchase.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("PackageName", packageName);
            jsonObject.put("FacOid", facOid);
            jsonObject.put("FacToken", facToken);
            jsonObject.put("FacPayID", facPayID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long timecall = System.currentTimeMillis() / 1000L;
        String str2 = "";
        // Same scheme as the order sign, except that orderId takes the place of payChannel.
        // orderId is read from the field at this moment, and Java concatenates a null one as the
        // text "null".
        String sign_str = this.uid + "PAY_SIGN_KEY_PLACEHOLDER" + this.gameId + timecall + this.orderId;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(sign_str.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sign = new StringBuilder();
            int length = bytes.length;

            for(int index = 0; index < length; ++index) {
                byte b = bytes[index];
                sign.append(String.format("%02X", b));
            }

            str2 = sign.toString().toLowerCase();
        } catch (Exception e) {

        }

        String str3 = "?Uid=" + this.uid + "&GameID=" + this.gameId + "&OrderID=" + this.orderId + "&PaySite=Mobile&timecall=" + timecall + "&ServerID=" + this.serverId;
        String send_str = str3 + "&sign=" + str2 + "&Desc=" + jsonObject.toString() + "&locale=" + language;
        this.verifyUrl = this.testMode ? "https://mpay-ts.publisher.example/pay/google/verify/" : "https://mpay.publisher.example/pay/google/verify/";
        // A GET with every value in the query string. IngamePaymentVerifyHandler receives the
        // whole purchase list.
        final ResponseFuture<String> request = Ion.with(this).load(this.verifyUrl + send_str).asString();
        IngamePaymentVerifyHandler listener = new IngamePaymentVerifyHandler(13, this, purchases);
        request.setCallback(listener);
    }

    @Override
    public final void confirm() {
        // Within this class alertDialog is assigned only in showAlert, so confirm expects that
        // method to have run first.
        this.alertDialog.dismiss();
        this.finish();
    }
}
