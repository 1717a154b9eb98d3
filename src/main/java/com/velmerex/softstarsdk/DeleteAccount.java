/*
 * Presents an account-deletion confirmation screen and sends the deletion request. onCreate
 * inflates the alert layout and shows the delete panel. It binds one button to a
 * DeleteAccountClickListener and the other to a BackClickListener, then starts a
 * DeleteCountdownTimer given that first button and a time label. deleteAccount collects the game
 * id plus the uid, token and account id stored for the current login type. It signs them with MD5
 * and POSTs them as form fields, and the reply goes to a ServerResponseHandler.
 */
package com.velmerex.softstarsdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.credentials.CredentialManager;

import app.callbacks.BackClickListener;
import app.callbacks.DeleteAccountClickListener;
import app.dispatch2.DeleteCountdownTimer;

import app.callbacks3.ServerResponseHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class DeleteAccount extends BaseActivity {
    public final boolean testMode = AnalyticsApplication.isTestMode();
    public ConstraintLayout deleteLayout;
    public ConstraintLayout deleteOkLayout;
    public Button deleteOkButton;

    public static final String deleteLogoutAction = "com.softstarSDK.SDK_LOOUT_" + AnalyticsApplication.pkgName;
    public CredentialManager countdown;
    public String deleteUrl;


    public DeleteAccount() {
    }

    /**
     * Does no UI work itself and returns once the request is queued, so the outcome arrives only
     * through the handler. The checked exception is the one URLEncoder.encode declares for a named
     * charset.
     */
    public final void deleteAccount() throws UnsupportedEncodingException {
        SharedPreferences settings1 = this.getSharedPreferences("Preference", 0);
        String gameid = settings1.getString("GameID", "");

        SharedPreferences settings2 = this.getSharedPreferences("Preference", 0);
        int login_type = settings2.getInt("LoginType", 0);
        // Uid, Token and AccID all follow one rule keyed on LoginType. Type 4 takes the unsuffixed
        // key, 7, 10 and 13 take their suffixed keys, and anything else takes the "_0" key.
        String uid = (login_type == 4 ? settings2.getString("Uid", "") :
                (login_type == 7 ? settings2.getString("Uid_7", "") :
                        (login_type == 10 ? settings2.getString("Uid_10", "") :
                                (login_type == 13 ? settings2.getString("Uid_13", "") : settings2.getString("Uid_0", "")))));

        SharedPreferences settings3 = this.getSharedPreferences("Preference", 0);
        int login_type2 = settings3.getInt("LoginType", 0);
        String token = (login_type2 == 4 ? settings3.getString("Token", "") :
                (login_type2 == 7 ? settings3.getString("Token_7", "") :
                        (login_type2 == 10 ? settings3.getString("Token_10", "") :
                                (login_type2 == 13 ? settings3.getString("Token_13", "") : settings3.getString("Token_0", "")))));

        SharedPreferences settings4 = this.getSharedPreferences("Preference", 0);
        int login_type3 = settings4.getInt("LoginType", 0);
        String accid = (login_type3 == 4 ? settings4.getString("AccID", "") :
                (login_type3 == 7 ? settings4.getString("AccID_7", "") :
                        (login_type3 == 10 ? settings4.getString("AccID_10", "") :
                                (login_type3 == 13 ? settings4.getString("AccID_13", "") : settings4.getString("AccID_0", "")))));

        String language = settings1.getString("language", "zh-TW");
        // Seconds since the epoch, for example 5999 ms gives 5. The same value goes into the sign
        // and into the timecall field.
        long timeinterval = System.currentTimeMillis() / 1000L;
        String str2 = "";
        // Encoded as UTF-8 form text before signing and sending. For example, an AccID of "a b"
        // becomes "a+b", and that encoded form is what both the hash input and the AccID field
        // carry.
        String accidEncoded = URLEncoder.encode(accid, "UTF-8");
        // The order is encoded AccID, uid, fixed key, timestamp, then token. Any change in order
        // or content yields a different hash.
        String sign_str = accidEncoded + uid + "AUTH_SIGN_KEY_PLACEHOLDER" + timeinterval + token;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(sign_str.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sign = new StringBuilder();
            int length = bytes.length;

            // Same digest-to-text rule as the other signers: two uppercase hex digits per byte,
            // lowercased afterwards, giving 32 characters for an MD5 digest.
            for(int index = 0; index < length; ++index) {
                byte b = bytes[index];
                sign.append(String.format("%02X", b));
            }

            str2 = sign.toString().toLowerCase();
        } catch (Exception e) {

        }

        this.deleteUrl = this.testMode ? "https://mmm-ts.publisher.example/auth_sdk/delete_account/" : "https://mmm.publisher.example/auth_sdk/delete_account/";
        // The game id becomes the last path segment, followed by a slash. setBodyParameter sends
        // every field in a form-encoded POST body.
        final ResponseFuture<String> request = Ion.with(this).load(deleteUrl + gameid + "/")
                .setBodyParameter("AccID", accidEncoded)
                .setBodyParameter("Uid", uid)
                .setBodyParameter("timecall", String.valueOf(timeinterval))
                .setBodyParameter("Token", token)
                .setBodyParameter("sign", str2)
                .setBodyParameter("locale", language)
                .asString();
        ServerResponseHandler listener2 = new ServerResponseHandler(this, 4);
        request.setCallback(listener2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 removes the title bar and flag 1024 makes the window fullscreen. Both must be
        // set before setContentView below.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // immersive sticky fullscreen, hiding status and navigation bars
        int uiOptions = 5894;
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // The layout, drawables and view ids are all looked up by name, and the bg_p drawable
        // becomes the window background.
        int showalert_up = this.getResources().getIdentifier("showalert_up", "layout", this.getPackageName());
        this.setContentView(showalert_up);
        int bg = this.getResources().getIdentifier("bg_p", "drawable", this.getPackageName());
        this.getWindow().setBackgroundDrawableResource(bg);
        int text_user = this.getResources().getIdentifier("text_user", "id", this.getPackageName());
        int conslayout_delete = this.getResources().getIdentifier("conslayout_delete", "id", this.getPackageName());
        int delete_ok = this.getResources().getIdentifier("delete_ok", "id", this.getPackageName());
        int delete_can = this.getResources().getIdentifier("delete_can", "id", this.getPackageName());
        int text_delete_time = this.getResources().getIdentifier("text_delete_time", "id", this.getPackageName());
        int conslayout_delete_ok = this.getResources().getIdentifier("conslayout_delete_ok", "id", this.getPackageName());
        int delete_ok_2 = this.getResources().getIdentifier("delete_ok_2", "id", this.getPackageName());
        int delete_info_title = this.getResources().getIdentifier("delete_info_title", "drawable", this.getPackageName());
        // deleteOkLayout and deleteOkButton are only looked up and stored here; this method does
        // not change them.
        this.deleteOkLayout = this.findViewById(conslayout_delete_ok);
        this.deleteOkButton = this.findViewById(delete_ok_2);
        TextView textUser = this.findViewById(text_user);
        textUser.setBackgroundResource(delete_info_title);
        this.deleteLayout = this.findViewById(conslayout_delete);
        Button deleteOk = this.findViewById(delete_ok);
        // deleteOkBtn holds the delete_can view and receives the BackClickListener. deleteOk, the
        // delete_ok view, receives the delete listener and is the button handed to the countdown
        // timer.
        Button deleteOkBtn = this.findViewById(delete_can);
        TextView deleteTime = this.findViewById(text_delete_time);
        (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestEmail().build();
        // 0 is View.VISIBLE, so the delete panel is shown when the screen opens.
        this.deleteLayout.setVisibility(0);
        deleteOk.setOnClickListener(new DeleteAccountClickListener(this));
        deleteOkBtn.setOnClickListener(new BackClickListener(this));
        (new DeleteCountdownTimer(this, deleteOk, deleteTime)).start();
    }
}
