/*
 * Builds a signed payment-page URL from the saved login and the launching intent's extras, then
 * shows that page in a full-screen WebView. onCreate picks the uid and token from the "Preference"
 * store according to the saved login type, and reads the game, server, character, channel and card
 * ids from the intent. It signs the request with an MD5 hex digest and loads the test or live host
 * according to the debug flag. The page can call back through the "objResult" JavaScript bridge.
 */
package com.velmerex.softstarsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch2.BindClickListener;
import app.dispatch2.PayWebViewClient;
import app.dispatch2.PaymentResultBridge;

import java.security.MessageDigest;

public class softstarPayment extends BaseActivity {
    /**
     * Fixed once per instance; it chooses between the test host and the live host in onCreate.
     */
    public final boolean useTestServer = AnalyticsApplication.isDebug();
    public SharedPreferences prefs;
    public String uid;
    public WebView webView;
    /**
     * Appending the package name makes the action string differ for each host app.
     */
    public static final String PAYMENT_RESULT_ACTION = "com.softstarSDK.SDK_PAYMENT_RESULT_"+AnalyticsApplication.pkgName;
    public String gameId, serverId, token, unusedId, pending = "", cardPayId, payTag = "G";
    public Button cancelButton;

    /**
     * Any result for request code 100 closes the payment screen, whatever its resultCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == 100) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In Android's Window constants, feature 1 removes the title bar and flag 1024 is
        // fullscreen; both are set before setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // The layout and view ids are looked up by name at run time, so the host app must ship
        // resources with these exact names.
        int layoutId = this.getResources().getIdentifier("sdk_payment_layout", "layout", getPackageName());
        this.setContentView(layoutId);

        int webViewId = this.getResources().getIdentifier("webView", "id", getPackageName());
        int btnCancelId = this.getResources().getIdentifier("btnCancel", "id", getPackageName());

        prefs = this.getSharedPreferences("Preference",MODE_PRIVATE);
        webView = (WebView) findViewById(webViewId);
        cancelButton = (Button) findViewById(btnCancelId);
        Intent intent = this.getIntent();
        // The intent must carry extras, because getExtras() returns null without them and these
        // reads would throw.
        gameId = intent.getExtras().getString("GAME_ID");
        SharedPreferences pre = this.getSharedPreferences("Preference",MODE_PRIVATE);
        int logintype = pre.getInt("LoginType", 0);
        // Login type 4 reads the unsuffixed keys, types 7, 10 and 13 read keys with their own
        // suffix, and every other type falls back to the "_0" keys.
        if(logintype == 4) {
            uid = pre.getString("Uid","");
            token = pre.getString("Token","");
        } else {
            uid = pre.getString(logintype == 7 ? "Uid_7" : logintype == 10 ? "Uid_10" : logintype == 13 ? "Uid_13" : "Uid_0","");
            token = pre.getString(logintype == 7 ? "Token_7" : logintype == 10 ? "Token_10" : logintype == 13 ? "Token_13" : "Token_0","");
        }
        String chaname = "";

        intent = this.getIntent();
        serverId = intent.getExtras().getString("server_id");
        chaname = intent.getExtras().getString("chaname");
        payTag = intent.getExtras().getString("PayTag");
        cardPayId = intent.getExtras().getString("CardPayID");

        // The time is in seconds, and the same value goes into both the sign and the timecall
        // parameter, so the two agree.
        Long tsLong = System.currentTimeMillis()/1000;
        String timecallnow = tsLong.toString();
        SharedPreferences pre_data = this.getSharedPreferences("Preference",MODE_PRIVATE);
        String locale = pre_data.getString("language","zh-TW");
        // the sign is the md5 of uid, payment key, game id, timecall and pay tag
        String message = uid + "YOUR_PAYMENT_KEY" + gameId + tsLong + payTag;
        String sign ="";
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(message.getBytes());
            byte[] mdbytes = md.digest();

            //convert the byte to hex format
            StringBuilder sb = new StringBuilder();
            for (byte mdbyte : mdbytes) {
                // Adding 0x100 forces three hex digits, and dropping the first one keeps two, for
                // example byte 5 becomes "105" and then "05", and byte -1 becomes 255+256=511,
                // "1ff", "ff".
                sb.append(Integer.toString((mdbyte & 0xff) + 0x100, 16).substring(1));
            }
            sign = sb.toString().toLowerCase();
        } catch (Exception exp){
            sign="";
        }


        // The values are concatenated without URL encoding.
        String url = ("?Uid=" + uid + "&GameID=" + gameId + "&ChannelID=" + payTag + "&ServerID=" + serverId + "&chaname=" + chaname + "&PaySite=Mobile&Toek=" + token);
        url += "&timecall=" + timecallnow + "&CardPayID=" + cardPayId + "&sign=" + sign + "&locale=";
        url += locale ;
        webView.clearCache(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the result bridge as window.objResult, which works only because
        // JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new PaymentResultBridge(this),"objResult");
        webView.setWebViewClient(new PayWebViewClient());

        String url_str = useTestServer ? "https://pay-test.example/mobile_main" : "https://pay.example/mobile_main";
        webView.loadUrl(url_str + url);
        cancelButton.setOnClickListener(new BindClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
