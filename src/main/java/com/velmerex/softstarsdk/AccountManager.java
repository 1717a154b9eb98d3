/*
 * The account menu the floating menu opens: shows the signed-in account's UID and offers binding
 * the account (AccountBind), changing its password (ChangePwd), deleting it (DeleteAccount) and
 * logging out, which signs out of Facebook and Google, clears the SDK's preferences and broadcasts
 * the logout to the game.
 */
package com.velmerex.softstarsdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.dispatch2.DeleteAccountClickListener2;
import app.sdk.ui.ActionClickListener2;
import app.sdk.ui.ClickActionListener;
import app.sdk.ui.LoginClickListener;
import app.sdk.ui.NavigationClickListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class AccountManager extends BaseActivity {
    /**
     * The logout broadcast's action. AnalyticsApplication.pkgName is a compile-time constant, so
     * this concatenation is a constant expression too.
     */
    public static final String logoutAction = "com.softstarSDK.SDK_LOOUT_" + AnalyticsApplication.pkgName;
    public SharedPreferences preferences;
    public GoogleSignInClient googleSignInClient;
    public String gameId;
    public String accountType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; requesting one afterwards
        // throws.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        // The layout is looked up by name at runtime, as are the views below. A name missing from
        // the app's resources yields id 0, and setContentView then throws.
        this.setContentView(getResources().getIdentifier("accountmanager", "layout", getPackageName()));
        this.getWindow().setLayout(-1, -1);
        // Touches outside the window leave the activity open.
        this.setFinishOnTouchOutside(false);

        this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
        // An unset GameID reads as an empty string, and accountType is given that same value.
        this.gameId = this.preferences.getString("GameID", "");
        this.accountType = this.gameId;
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Built with the default sign-in options plus the email scope, and kept on the activity,
        // which each click listener below receives.
        this.googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        int loginType = this.preferences.getInt("LoginType", 0);
        // The stored LoginType picks the preference key the UID is read from. 4 reads Uid; 7, 10
        // and 13 read Uid_7, Uid_10 and Uid_13. Any other value, including the default 0 when none
        // is stored, reads Uid_0, and a missing UID shows as an empty string.
        String uid = loginType == 4 ? this.preferences.getString("Uid", "")
                : loginType == 7 ? this.preferences.getString("Uid_7", "")
                : loginType == 10 ? this.preferences.getString("Uid_10", "")
                : loginType == 13 ? this.preferences.getString("Uid_13", "")
                : this.preferences.getString("Uid_0", "");
        ((TextView) findViewById(getResources().getIdentifier("accountInfo", "id", getPackageName()))).setText(uid);

        ((Button) findViewById(getResources().getIdentifier("btnBind", "id", getPackageName())))
                .setOnClickListener(new ClickActionListener(this, 3));
        ((Button) findViewById(getResources().getIdentifier("btnChangePwd", "id", getPackageName())))
                .setOnClickListener(new NavigationClickListener(this, 4));
        ((Button) findViewById(getResources().getIdentifier("btnDelete", "id", getPackageName())))
                .setOnClickListener(new DeleteAccountClickListener2(this));
        ((Button) findViewById(getResources().getIdentifier("btnLogout", "id", getPackageName())))
                .setOnClickListener(new ActionClickListener2(this, 2));
        ((Button) findViewById(getResources().getIdentifier("closeBtn", "id", getPackageName())))
                .setOnClickListener(new LoginClickListener(this, 3));
    }
}
