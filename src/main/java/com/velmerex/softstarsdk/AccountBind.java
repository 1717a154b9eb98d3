/*
 * Binds the signed-in (guest) account to a Facebook, Google, Steam or phone login. Each button
 * starts that sign-in; its handler then posts the new login's id to auth_sdk/accBind with the
 * account's AccID, Uid and Token, signed like the SDK's other requests, and shows the reply.
 */
package com.velmerex.softstarsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;
import app.callbacks.SignInClickListener;
import app.dispatch2.BindClickListener;
import app.sdk.ui.ClickActionListener;
import app.sdk.ui.LoginClickListener;
import app.sdk.ui.NavigationClickListener;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.security.MessageDigest;

public class AccountBind extends BaseActivity implements ConfirmCallback {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Read once when the activity is built; FacebookBindMeHandler uses it to choose between the
     * test and live bind hosts.
     */
    public final boolean debugMode = AnalyticsApplication.isTestMode();
    public SharedPreferences preferences;
    public String gameId;
    public String bindUrl;
    public WebView webView;
    /**
     * Facebook's CallbackManager; onActivityResult forwards results to it only when it is
     * non-null.
     */
    public CallbackManager resultHandler;
    public LoginManager pendingDialog;
    public MessageDialog alertDialog;

    /**
     * Returns the MD5 digest of text's bytes, in the platform default charset, as 32 lowercase hex
     * characters, or an empty string if hashing throws. Each byte is zero-padded to two digits, so
     * 0x0A becomes 0a.
     */
    public static String md5(String text) {
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02X", b));
            }
            sign = hex.toString().toLowerCase();
        } catch (Exception ignored) {
        }
        return sign;
    }

    // The keys of the current login type: 4 unsuffixed, 7, 10 and 13 with that suffix, else "_0".
    private String stored(String key) {
        int loginType = preferences.getInt("LoginType", 0);
        // For example, LoginType 10 reads Uid_10, LoginType 4 reads Uid, and LoginType 1 or an
        // unset type reads Uid_0. A missing key gives an empty string.
        String suffix = loginType == 4 ? "" : loginType == 7 || loginType == 10 || loginType == 13 ? "_" + loginType : "_0";
        return preferences.getString(key + suffix, "");
    }

    public final String getUid() {
        return stored("Uid");
    }

    public final String getAccId() {
        return stored("AccID");
    }

    public final String getToken() {
        return stored("Token");
    }

    public final void showDialog(String title, String message) {
        // Each call replaces alertDialog, so confirm dismisses only the most recently shown
        // dialog.
        alertDialog = new MessageDialog(this, title, message);
        alertDialog.callback = this;
        alertDialog.show();
    }

    @Override
    public final void confirm() {
        alertDialog.dismiss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before setContentView, because a window feature must be requested
        // before content is added. Feature 1 removes the title bar, flag 1024 makes the window
        // fullscreen, 5894 hides the status and navigation bars in immersive sticky mode, and -1
        // by -1 fills the screen.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        // The layout and every button are looked up by resource name at run time. A missing name
        // yields id 0, and then setContentView or the button cast fails.
        this.setContentView(getResources().getIdentifier("accountbind", "layout", getPackageName()));
        this.getWindow().setLayout(-1, -1);
        this.setFinishOnTouchOutside(false);
        this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
        // GameID defaults to empty and is sent as the bind request's GameID.
        this.gameId = this.preferences.getString("GameID", "");

        ((Button) findViewById(getResources().getIdentifier("btnFBBind", "id", getPackageName())))
                .setOnClickListener(new ClickActionListener(this, 2));
        ((Button) findViewById(getResources().getIdentifier("btnGoogleBind", "id", getPackageName())))
                .setOnClickListener(new SignInClickListener(this, 0));
        ((Button) findViewById(getResources().getIdentifier("btnSteamBind", "id", getPackageName())))
                .setOnClickListener(new BindClickListener(this, 0));
        ((Button) findViewById(getResources().getIdentifier("btnPhoneBind", "id", getPackageName())))
                .setOnClickListener(new NavigationClickListener(this, 3));
        ((Button) findViewById(getResources().getIdentifier("closeBtn", "id", getPackageName())))
                .setOnClickListener(new LoginClickListener(this, 2));
    }
}
