/*
 * Opens a reward screen and, once it is created, asks the reward event endpoint for its list.
 * onCreate looks up the layout and views by resource name, attaches listener objects to the
 * buttons and shows a progress dialog. It then builds a request from the signed-in identity, which
 * getAccountId, getUid and getToken read from the "Preference" store for the current LoginType.
 * The request carries a lowercase hex MD5 signature and is sent with Ion. Its string reply goes to
 * a ResultHandler, so onCreate returns before any data arrives.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;
import app.callbacks3.ResultHandler;
import app.sdk.ui.ActionClickListener;
import app.sdk.ui.ActionClickListener2;
import app.sdk.ui.ButtonClickListener;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

public class RewardPage extends Activity implements ConfirmCallback {
    public MessageDialog alertDialog;
    public ProgressDialog progressDialog;
    public String serverId;
    public String gameId;
    public ArrayAdapter spinnerAdapter;
    public ArrayList rewardList;
    public ArrayList historyList;
    public ArrayList codeList;
    public int spinnerLayoutId;
    public String serviceUrl;
    public static final int defaultFlag = 0;
    /**
     * Read once, when the instance is built. onCreate uses it to choose between the test and live
     * endpoints.
     */
    public final boolean debugMode = AnalyticsApplication.isTestMode();
    public Spinner rewardSpinner;
    public Button closeButton;
    public Button getCodeButton;
    public Button copyCodeButton;

    public TextView contentView;
    public TextView serialNumberView;

    public String pendingText;

    public String pendingText2;

    public String pendingText3;

    @Override
    public final void confirm() {
        this.alertDialog.dismiss();
    }

    /**
     * The key depends on the stored LoginType, which defaults to 0. Type 4 reads the plain "AccID"
     * key, and 7, 10 and 13 read a matching suffix, so LoginType 13 reads "AccID_13". Any other
     * value, including 0, reads "AccID_0". A missing key yields an empty string.
     */
    public final String getAccountId() {
        SharedPreferences prefs = this.getSharedPreferences("Preference", MODE_PRIVATE);
        String accountId = "";
        switch (prefs.getInt("LoginType", 0)) {
            case 4: {
                accountId = prefs.getString("AccID", "");
                break;
            }
            case 7: {
                accountId = prefs.getString("AccID_7", "");
                break;
            }
            case 10: {
                accountId = prefs.getString("AccID_10", "");
                break;
            }
            case 13: {
                accountId = prefs.getString("AccID_13", "");
                break;
            }
            default: {
                accountId = prefs.getString("AccID_0", "");
                break;
            }
        }
        return accountId;

    }

    /**
     * Uses the same LoginType-to-suffix mapping as getAccountId: LoginType 7 reads "Token_7", 4
     * reads "Token", and unlisted types read "Token_0".
     */
    public final String getToken() {
        String token = "";
        SharedPreferences prefs = this.getSharedPreferences("Preference", MODE_PRIVATE);
        switch (prefs.getInt("LoginType", 0)) {
            case 4: {
                token = prefs.getString("Token", "");
                break;
            }
            case 7: {
                token = prefs.getString("Token_7", "");
                break;
            }
            case 10: {
                token = prefs.getString("Token_10", "");
                break;
            }
            case 13: {
                token = prefs.getString("Token_13", "");
                break;
            }
            default: {
                token = prefs.getString("Token_0", "");
                break;
            }
        }
        return token;
    }

    /**
     * Uses the same LoginType mapping again: LoginType 10 reads "Uid_10", and unlisted types read
     * "Uid_0".
     */
    public final String getUid() {
        String uid = "";
        SharedPreferences prefs = this.getSharedPreferences("Preference", MODE_PRIVATE);
        switch (prefs.getInt("LoginType", 0)) {
            case 4: {
                uid = prefs.getString("Uid", "");
                break;
            }
            case 7: {
                uid = prefs.getString("Uid_7", "");
                break;
            }
            case 10: {
                uid = prefs.getString("Uid_10", "");
                break;
            }
            case 13: {
                uid = prefs.getString("Uid_13", "");
                break;
            }
            default: {
                uid = prefs.getString("Uid_0", "");
                break;
            }
        }
        return uid;
    }

    @Override
    public final void onBackPressed() {
        // -1 is Activity.RESULT_OK, so the caller gets an OK result even when the user leaves with
        // the back key.
        setResult(-1);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String sign = "";
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; the title feature must
        // be requested before setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // getIdentifier returns 0 when no resource has that name, so the "reward" layout must
        // exist in the host package.
        setContentView(this.getResources().getIdentifier("reward", "layout", this.getPackageName()));
        setFinishOnTouchOutside(false);
        // The starting intent must carry extras; getExtras returns null otherwise, and the next
        // line would throw.
        Bundle bundle = this.getIntent().getExtras();
        gameId = bundle.getString("GAME_ID");
        serverId = bundle.getString("server_id");
        final int spinnerId = this.getResources().getIdentifier("rewardspinner", "id", this.getPackageName());
        final int closeId = this.getResources().getIdentifier("close", "id", this.getPackageName());
        final int getCodeId = this.getResources().getIdentifier("btnGetcode", "id", this.getPackageName());
        final int copyCodeId = this.getResources().getIdentifier("btnCopycode", "id", this.getPackageName());
        final int contentId = this.getResources().getIdentifier("Content", "id", this.getPackageName());
        final int serialNumberId = this.getResources().getIdentifier("serialNumber", "id", this.getPackageName());
        this.spinnerLayoutId = this.getResources().getIdentifier("spinner", "layout", this.getPackageName());
        rewardSpinner = (Spinner) this.findViewById(spinnerId);
        closeButton = (Button) this.findViewById(closeId);
        getCodeButton = (Button) this.findViewById(getCodeId);
        copyCodeButton = (Button) this.findViewById(copyCodeId);
        contentView = (TextView) findViewById(contentId);
        serialNumberView = (TextView) findViewById(serialNumberId);
        // Only the close button is optional. getCodeButton and copyCodeButton are used without a
        // null check, so the layout must contain both.
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new ActionClickListener2(this, 4));
        }

        this.getCodeButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.copyCodeButton.setOnClickListener(new ActionClickListener(this, 4));
        final String gameIdStr = gameId;
        // Nothing in this class dismisses this dialog after the request is sent.
        progressDialog = ProgressDialog.show(this, "讀取活動清單中", "請稍候");
        final String uidStr = getUid();
        final String accountId = getAccountId();
        // The encoded form is both hashed and sent, so the signature covers the encoded value. For
        // example, "a b" becomes "a+b".
        final String accountIdStr = URLEncoder.encode(accountId);
        final String tokenStr = getToken();
        // Whole seconds since the epoch. For example, 1700000000123 ms gives "1700000000".
        final long timeStamp = System.currentTimeMillis() / 1000;
        final String timeCallStr = String.valueOf(timeStamp);
        final String keyStr = "YOUR_REWARD_SIGN_KEY";
        // The digest covers account id, uid, key, timestamp and token in this exact order.
        // Reordering or changing any part changes the sign value.
        final String check = accountIdStr + uidStr + keyStr + timeCallStr + tokenStr;
        try {
            // JCA algorithm names are case-insensitive, so "md5" selects MD5. getBytes uses the
            // platform default charset.
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(check.getBytes());
            byte[] noHack = md5.digest();
            final StringBuilder stringBuilder = new StringBuilder();
            // %02X turns a negative byte into its unsigned value, so -16 becomes "F0". Sixteen
            // digest bytes give 32 hex digits.
            for (int i = 0; i < noHack.length; i++) {
                stringBuilder.append(String.format("%02X", noHack[i]));
            }
            // Lowercased, so "F0" becomes "f0". If hashing throws, sign stays empty and the
            // request is still sent.
            sign = stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
        }
        if (this.debugMode) {
            this.serviceUrl = "https://test.gameapi.example/auth_sdk/SerEvent/";
        } else {
            this.serviceUrl = "https://gameapi.example/auth_sdk/SerEvent/";
        }
        // All six values go out as form body parameters on one request to the chosen endpoint.
        Builders.Any.B requestBuilder = Ion.with(this).load(serviceUrl);
        ResponseFuture<String> pendingRequest = requestBuilder
                .setBodyParameter("AccID",accountIdStr)
                .setBodyParameter("Uid",uidStr)
                .setBodyParameter("Token",tokenStr)
                .setBodyParameter("timecall",timeCallStr)
                .setBodyParameter("GameID",gameIdStr)
                .setBodyParameter("sign",sign)
                .asString();
        ResultHandler textHandler = new ResultHandler(this,7);
        // The callback runs later, when Ion delivers the response string or an exception.
        pendingRequest.setCallback(textHandler);
    }
}
