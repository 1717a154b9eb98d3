/*
 * Phone-number login screen. onCreate resolves views by resource name, fills a three-entry region
 * spinner and attaches listeners to the spinner and the verify and submit buttons. It also derives
 * a version string from the stored Version preference and a game version tag from the package
 * info. The activity is set as the ConfirmCallback of the MessageDialog made by
 * showProgressDialog, so that dialog can call confirm(), which also closes the screen when
 * finishOnDismiss is true. Back returns to AccountManager in bind mode and to sdk_login otherwise.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.callbacks.ActionClickListener2;
import app.callbacks.ConfirmCallback;
import app.callbacks.MessageDialog;
import app.dispatch2.ClickDispatcher;
import app.dispatch2.CountdownTicker;
import app.dispatch2.CountryCodeSelectListener;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PhoneLogin extends Activity implements ConfirmCallback {
    public static final String loginSuccessAction = "com.softstarSDK.SDK_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
    public static final String loginErrorAction = "com.softstarSDK.SDK_LOGIN_ERROR_" + AnalyticsApplication.pkgName;
    public final boolean testMode = AnalyticsApplication.isTestMode();
    public boolean bindMode;
    public MessageDialog progressDialog;
    public String pendingMessage;
    public int attemptCount = 0;
    public SharedPreferences prefs;
    public int pendingCount;
    public String pendingNation;
    public String pendingPhone;
    public String pendingCode;
    public CountdownTicker listener;
    public Handler handler;
    public String gameId;
    public String version;
    public FirebaseAnalytics analytics;
    public ArrayAdapter nationAdapter;
    public String gameVersionTag;
    public int layoutId;
    public Spinner nationSpinner;
    public EditText phoneField;
    public EditText verifyTypeField;
    public Button verifyButton;
    public Button submitButton;
    /**
     * When true, confirm() finishes this activity after closing the dialog.
     */
    public boolean finishOnDismiss = false;

    @Override
    public final void confirm() {
        // progressDialog must already exist through showProgressDialog, or this call meets null.
        progressDialog.dismiss();
        if (finishOnDismiss) {
            finish();
        }
    }

    public final void showProgressDialog(String message, String message2) {
        // Each call replaces the stored reference; an earlier dialog that is still showing is not
        // dismissed here.
        progressDialog = new MessageDialog(this, message, message2);
        progressDialog.callback = this;
        progressDialog.show();
    }

    @Override
    public final void onBackPressed() {
        Intent intent;
        // bindMode comes from the "Bind" extra and is false when that extra is absent.
        if (bindMode) {
            intent = new Intent();
            intent.setClass(PhoneLogin.this, AccountManager.class);
            startActivity(intent);
        } else {
            intent = new Intent();
            // The game ID read from the "GameID" extra is passed on under the key "GAME_ID".
            intent.putExtra("GAME_ID", gameId);
            intent.setClass(PhoneLogin.this, sdk_login.class);
            startActivity(intent);
        }
        // Finishing after starting the next screen keeps this one from staying below it.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        layoutId = getResources().getIdentifier("phonelogin", "layout", getPackageName());
        int nationSpinnerId = getResources().getIdentifier("nationspinner", "id", getPackageName());
        int phoneFieldId = getResources().getIdentifier("phonefield", "id", getPackageName());
        int verifyTypeFieldId = getResources().getIdentifier("typeverification", "id", getPackageName());
        int verifyButtonId = getResources().getIdentifier("verify", "id", getPackageName());
        int loginButtonId = getResources().getIdentifier("phonelogin", "id", getPackageName());
        int spinnerLayoutId = getResources().getIdentifier("spinner", "layout", getPackageName());
        Bundle bundle2 = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras() returns null here.
        gameId = bundle2.getString("GameID");
        bindMode = bundle2.getBoolean("Bind");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(layoutId);
        getWindow().setLayout(-1, -1);
        setFinishOnTouchOutside(false);
        nationSpinner = findViewById(nationSpinnerId);
        phoneField = findViewById(phoneFieldId);
        verifyTypeField = findViewById(verifyTypeFieldId);
        verifyButton = findViewById(verifyButtonId);
        submitButton = findViewById(loginButtonId);
        String[] strArr = new String[]{"台灣", "香港", "澳門"};
        nationAdapter = new ArrayAdapter(this, spinnerLayoutId, strArr);
        nationAdapter.setDropDownViewResource(spinnerLayoutId);
        nationSpinner.setAdapter(nationAdapter);
        // Index 0 is preselected, so the first region is in effect until CountryCodeSelectListener
        // reports another choice.
        nationSpinner.setSelection(0);
        nationSpinner.setGravity(Gravity.LEFT);
        nationSpinner.setOnItemSelectedListener(new CountryCodeSelectListener(this));
        verifyButton.setTextColor(Color.parseColor("#000000"));
        verifyButton.setOnClickListener(new ClickDispatcher(this, 4));
        submitButton.setOnClickListener(new ActionClickListener2(this, 4));
        prefs = getSharedPreferences("Preference", MODE_PRIVATE);
        String version = prefs.getString("Version", "");
        // The part before the first "_" is read after its ":"; e.g. "sdk:1.4_2" becomes "sdk:1.4"
        // and then "1.4", while the default "" has no ":" and gives "".
        version = version.split("_")[0];
        this.version = version.contains(":") ? version.split(":", -1)[1] : "";
        PackageManager pm = getPackageManager();
        int gameVersionCode = 0;
        try {
            gameVersionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For versionCode 27 the tag is "G_27"; when the package lookup throws, the code stays 0
        // and the tag is "G_0".
        gameVersionTag = "G_" + gameVersionCode;
    }
}
