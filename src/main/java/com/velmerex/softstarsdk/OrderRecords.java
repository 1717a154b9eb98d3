/*
 * Requests the signed-in user's payment records for one game. onCreate shows a loading dialog and
 * reads the user ID, account ID and token stored under keys for the current login type. It signs
 * them with an MD5 digest over those values, a fixed key and the current time, then posts them
 * with the game ID, store tag and locale to the payTracking endpoint. The response goes to an
 * OrderCheckHandler built with this activity, and confirm() closes waitDialog when called through
 * ConfirmCallback.
 */
package com.velmerex.softstarsdk;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;

import app.callbacks3.OrderCheckHandler;

import app.sdk.ui.ActionClickListener2;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

public class OrderRecords extends BaseActivity implements ConfirmCallback {
    public static final int defaultValue = 0;
    public final boolean testMode = AnalyticsApplication.isTestMode();
    public String orderNumber;
    public SharedPreferences prefs;
    public String gameId;
    public String apiUrl;
    public ListView orderList;
    public String payTag;
    public String orderAmount;
    public String orderDate;
    /**
     * Raw list created empty in onCreate; nothing in this class adds to it.
     */
    public ArrayList orders;
    public ProgressDialog loadingDialog;
    public MessageDialog waitDialog;

    @Override
    public final void confirm() {
        waitDialog.dismiss();
    }

    @Override
    public final void onBackPressed() {
        setResult(-1);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        setContentView(getResources().getIdentifier("orderrecords", "layout", getPackageName()));
        getWindow().setLayout(-1, -1);
        setFinishOnTouchOutside(false);
        Bundle extras = getIntent().getExtras();
        gameId = extras.getString("GAME_ID");
        prefs = getSharedPreferences("Preference", MODE_PRIVATE);
        payTag = prefs.getString("PayTag", "");
        Button closeButton = findViewById(getResources().getIdentifier("closeBtn", "id", getPackageName()));
        if (closeButton != null) {
            closeButton.setOnClickListener(new ActionClickListener2(this, 3));
        }
        orderList = findViewById(getResources().getIdentifier("orderList", "id", getPackageName()));
        orders = new ArrayList();
        // Shown before the request is sent; nothing in this class dismisses it.
        loadingDialog = ProgressDialog.show(this, getStringByName("loading"), getStringByName("later"));
        SharedPreferences uidPrefs = OrderRecords.this.getSharedPreferences("Preference", MODE_PRIVATE);
        int loginType = uidPrefs.getInt("LoginType", defaultValue);
        // Keys by login type: 4 reads the unsuffixed key, 7, 10 and 13 read the key with that
        // number as suffix, and any other type, including a missing one (0), reads the "_0" key;
        // an absent key gives "". AccID and Token below use the same mapping. These locals shadow
        // the same-named fields, which stay null.
        String cachedUid = loginType == 4 ? uidPrefs.getString("Uid", "") : loginType == 7 ? uidPrefs.getString("Uid_7", "") : loginType == 10 ? uidPrefs.getString("Uid_10", "") : loginType == 13 ? uidPrefs.getString("Uid_13", "") : uidPrefs.getString("Uid_0", "");
        SharedPreferences accIdPrefs = OrderRecords.this.getSharedPreferences("Preference", MODE_PRIVATE);
        int cachedLoginType = accIdPrefs.getInt("LoginType", defaultValue);
        String cachedAccId = cachedLoginType == 4 ? accIdPrefs.getString("AccID", "") : cachedLoginType == 7 ? accIdPrefs.getString("AccID_7", "") : cachedLoginType == 10 ? accIdPrefs.getString("AccID_10", "") : cachedLoginType == 13 ? accIdPrefs.getString("AccID_13", "") : accIdPrefs.getString("AccID_0", "");
        SharedPreferences tokenPrefs = OrderRecords.this.getSharedPreferences("Preference", MODE_PRIVATE);
        int cachedTokenLoginType = tokenPrefs.getInt("LoginType", defaultValue);
        String cachedToken = cachedTokenLoginType == 4 ? tokenPrefs.getString("Token", "") : cachedTokenLoginType == 7 ? tokenPrefs.getString("Token_7", "") : cachedTokenLoginType == 10 ? tokenPrefs.getString("Token_10", "") : cachedTokenLoginType == 13 ? tokenPrefs.getString("Token_13", "") : tokenPrefs.getString("Token_0", "");
        String cachedLocale = prefs.getString("language", "zh-TW");
        // Unix time in seconds; the same value goes into the signature and the timecall parameter,
        // so the two always match.
        long l = System.currentTimeMillis() / 1000L;
        // The URL-encoded account ID, not the raw one, is used both in the signature and as the
        // AccID parameter.
        String encodedAccId = URLEncoder.encode(cachedAccId);
        String sign;
        try {
            MessageDigest instance = MessageDigest.getInstance("md5");
            // Inputs are joined in fixed order with no separators: encoded AccID, Uid, key,
            // timestamp, token; getBytes uses the platform default charset.
            instance.update((encodedAccId + cachedUid + "YOUR_SIGN_KEY" + String.valueOf(l) + cachedToken).getBytes());
            byte[] digest = instance.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : digest) {
                // "%02X" turns each byte into two uppercase hex digits, so the 16-byte digest
                // becomes 32 characters that are then lowercased.
                hexBuilder.append(String.format("%02X", Byte.valueOf(b)));
            }
            sign = hexBuilder.toString().toLowerCase();
        } catch (Exception e) {
            // Any failure while hashing sends an empty sign instead of aborting the request.
            sign = "";
        }
        // PayTag "G" maps to "Google", "A" or "M" to "APK", and anything else, including the
        // default "", to an empty CardID.
        String cardId = payTag.equals("G") ? "Google" : (payTag.equals("A") || payTag.equals("M")) ? "APK" : "";
        if (testMode) {
            this.apiUrl = "https://staging.example/auth_sdk/payTracking/";
        } else {
            this.apiUrl = "https://live.example/auth_sdk/payTracking/";
        }
        Builders.Any.B request = Ion.with(this).load(this.apiUrl);
        request.setBodyParameter("AccID", encodedAccId);
        ResponseFuture<String> pendingRequest = request
                .setBodyParameter("Uid", cachedUid)
                .setBodyParameter("CardID", cardId)
                .setBodyParameter("Token", cachedToken)
                .setBodyParameter("timecall", String.valueOf(l))
                .setBodyParameter("GameID", this.gameId)
                .setBodyParameter("sign", sign)
                .setBodyParameter("locale", cachedLocale)
                .asString();
        OrderCheckHandler orderCheckHandler = new OrderCheckHandler(this, 4);
        pendingRequest.setCallback(orderCheckHandler);
    }
}
