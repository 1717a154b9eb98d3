/*
 * Runs the login screen in one of two layouts: while the firstRun preference is true (its default)
 * it shows a terms-and-privacy agreement layout, and otherwise it shows the login-method buttons
 * and, when a previous login is recorded, logs in again from onResume without user input. Every
 * login goes through requestAuth, which builds a signed form POST with device, version and
 * attribution fields and hands the reply to SdkLoginResultHandler. processLoginResponse parses
 * that reply, stores account data in the "Preference" shared preferences under per-login-type
 * keys, logs events to AppsFlyer, the Facebook logger and Firebase, and then either broadcasts the
 * result or opens InstantLogin. The SDK_LOGIN and LoginType preferences link these steps: they
 * decide whether onResume logs in again and which stored credentials it sends. The fields
 * requestAuth reads (gameId, versionTag, buildTag) and the login buttons are set only in
 * onCreate's non-first-run branch.
 */
package com.velmerex.softstarsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.billing.AgreementCheckListener;
import app.billing.SdkLoginResultHandler;
import app.dispatch2.ActionRunnable;
import app.dispatch2.ClickActionListener;
import app.dispatch2.ClickDispatcher;
import app.dispatch2.ConfirmDialog;
import app.dispatch2.ExceptionalRunnable;
import app.dispatch2.FacebookLoginClickListener;
import app.dispatch2.LoginClickListener;
import app.dispatch2.MenuClickListener;
import app.dispatch2.SignInClickListener;
import sdkui.SteamLoginClickListener;
import app.dispatch2.TermsDialog;
import app.dispatch2.ViewActionListener;
import app.dispatch2.CallbackActionListener;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.koushikdutta.ion.Ion;

import java.net.ConnectException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ExceptionalRunnable so showDialog can register the activity itself as the
 * ConfirmDialog listener. Most fields are public and each layout branch of onCreate fills only its
 * own subset, so code touching a field must know which layout is active.
 */
public class sdk_login extends BaseActivity implements ExceptionalRunnable {

    /**
     * Both broadcast actions end with the host package name (see the static block), so apps built
     * on this SDK each get distinct actions; the broadcasts are also limited to this package with
     * setPackage.
     */
    public static final String loginErrorAction;
    public static final String loginSuccessAction;
    public int contractStringId;
    public int contractStringId2;
    /**
     * Facebook callback manager; starts null, and onActivityResult forwards results to it only
     * once it has been set.
     */
    public CallbackManager resultListener = null;
    /**
     * Guid from the latest successful reply, with a "G." prefix for three game IDs; it is stored
     * in the per-type slot and sent to InstantLogin or with the success broadcast.
     */
    public String guid;
    public CheckBox agreeCheckBox;
    /**
     * Read in onCreate from firstRun, firstRunFB, firstRunGoogle and firstRunSteam, each
     * defaulting to true. firstRun picks the layout; the other three decide, for login types 4, 10
     * and 13, whether processLoginResponse opens InstantLogin or broadcasts success.
     */
    public boolean firstRun;
    public boolean firstRunFacebook;
    public boolean firstRunGoogle;
    public boolean firstRunSteam;
    public Button googleLoginButton;
    public Button loginButton;
    public Button phoneLoginButton;
    public Button recoverButton;
    public Button sdkLoginButton;
    public Button steamLoginButton;
    public Button userButton;
    public Button privacyButton;
    public EditText accountInput;
    public EditText passwordInput;
    public Button facebookButton;
    public FirebaseAnalytics analytics;
    /**
     * The "Preference" store, also opened by name in several methods; getSharedPreferences returns
     * the same store for the same name, so writes through one handle are seen through the other.
     */
    public SharedPreferences prefs;
    /**
     * Chooses between the test and production auth hosts in requestAuth.
     */
    public final boolean debugMode = AnalyticsApplication.isDebug();
    /**
     * Both tags are built in onCreate's login branch and sent as SdkNo and ApkNo in every auth
     * request.
     */
    public String versionTag;
    public String buildTag;
    /**
     * Overwritten on every requestAuth call from debugMode.
     */
    public String baseUrl;
    public TermsDialog contractDialog;
    public TermsDialog privacyDialog;
    public ProgressDialog loadingDialog;
    public ConfirmDialog dialog;
    public WebView webView;
    /**
     * The Intent that launched this activity; onBackPressed and onActivityResult start it again to
     * open a fresh copy of this screen.
     */
    public Intent startIntent;
    public int privacyStringId;
    public int privacyStringId2;
    public TextView contractLink;
    public TextView contractLink2;
    public TextView privacyLink;
    public TextView privacyLink2;
    public ScrollView scrollViewLeft;
    public ScrollView scrollViewRight;
    /**
     * Taken from the GAME_ID extra or the GameID preference. It is sent as GameID, mixed into the
     * signature, hides buttons for "NBD", and adds the Guid prefix for three IDs.
     */
    public String gameId;

    static {
        // Example: with pkgName "a.b" the success action ends "SDK_LOGIN_SUCCESS_a.b".
        loginSuccessAction = "com.softstarSDK.SDK_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
        loginErrorAction = "com.softstarSDK.SDK_LOGIN_ERROR_" + AnalyticsApplication.pkgName;
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread and otherwise queues it,
     * so this can be called from a network callback.
     */
    public final void hideLoading() {
        this.runOnUiThread(new ActionRunnable(this, 11));
    }

    /**
     * Disables five login buttons; onResume checks that four of them are still enabled before
     * starting an automatic login, so calling this first stops a second onResume from sending a
     * duplicate request.
     */
    public final void disableLoginButtons() {
        this.facebookButton.setEnabled(false);
        this.sdkLoginButton.setEnabled(false);
        this.recoverButton.setEnabled(false);
        this.phoneLoginButton.setEnabled(false);
        this.googleLoginButton.setEnabled(false);
    }

    /**
     * Sends one login request and returns at once. accountId and password go into both the body
     * and the signature (on automatic login the password is a stored Token), and email is passed
     * as the Email field. Ion delivers the reply string or exception to an SdkLoginResultHandler
     * built with requestedType, not the possibly remapped loginType, plus the logger created here.
     */
    public final void requestAuth(final String accountId, final int requestedType, final String password, final String email) {
        final AppEventsLogger logger = AppEventsLogger.newLogger(this);
        // A stored type 7 login is sent to the server as type 3
        int loginType = requestedType;
        if (requestedType == 7) {
            final SharedPreferences prefs = this.prefs;
            if (prefs.getString("AccID_7", "") != null) {
                loginType = 3;
            }
        }
        // Whole seconds since the epoch; the same variable feeds both the timecall field and the
        // signature, so the two always agree.
        final long timecall = System.currentTimeMillis() / 1000L;
        final String manufacturer = Build.MANUFACTURER;
        String s4;
        String s5;
        // Builds a display name for the device. If the model starts with the manufacturer string,
        // only the model is used, with its first letter upper-cased; otherwise the capitalised
        // manufacturer, a space and the raw model. Example: manufacturer "maker", model "maker m5"
        // gives "Maker m5"; manufacturer "maker", model "M100" gives "Maker M100".
        final String s6 = s4 = Build.MODEL;
        if (s6.startsWith(manufacturer)) {
            s5 = s4;
            if (s6.length() != 0) {
                final char char1 = s6.charAt(0);
                s5 = s4;
                if (!Character.isUpperCase(char1)) {
                    s5 = Character.toUpperCase(char1) + s6.substring(1);
                }
            }
        }
        else {
            s4 = manufacturer;
            if (manufacturer != null) {
                s4 = manufacturer;
                if (manufacturer.length() != 0) {
                    final char char2 = manufacturer.charAt(0);
                    s4 = manufacturer;
                    if (!Character.isUpperCase(char2)) {
                        s4 = Character.toUpperCase(char2) + manufacturer.substring(1);
                    }
                }
            }
            else {
                // A null manufacturer becomes an empty prefix, so the name then begins with the
                // space before the model.
                s4 = "";
            }
            s5 = s4 + " " + s6;
        }
        final String encode = URLEncoder.encode(s5);
        final String encode2 = URLEncoder.encode("");
        final String release = Build.VERSION.RELEASE;
        // The URL-encoded password, not the raw one, is what goes into both the Pwd field and the
        // signature.
        final String encodedPassword = URLEncoder.encode(password);
        // Request signature: lower-case hex MD5 of the request fields and the signing key
        final String signSource = accountId + encodedPassword + timecall + this.gameId + "SIGN_SECRET_PLACEHOLDER" + requestedType;
        String sign = "";
        try {
            final MessageDigest instance = MessageDigest.getInstance("md5");
            instance.update(signSource.getBytes());
            final byte[] digest = instance.digest();
            final StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes becomes two upper-case hex digits (the formatter treats
            // byte -1 as FF), and the 32-character result is then lower-cased.
            for (int length = digest.length, i = 0; i < length; ++i) {
                sb.append(String.format("%02X", digest[i]));
            }
            sign = sb.toString().toLowerCase();
        }
        catch (Exception ex) {}
        // Sent as the locale field; "zh-TW" is used when no language has been stored.
        final String locale = this.prefs.getString("language", "zh-TW");
        if (this.debugMode) {
            this.baseUrl = "https://mmm-ts.gamesdk.example/auth_login/auth_game/";
        }
        else {
            this.baseUrl = "https://mmm.gamesdk.example/auth_login/auth_game/";
        }
        // Attribution values come from the same "Preference" store, with "null_source" and
        // "null_campaign" sent when nothing was saved.
        final String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        final SharedPreferences sharedPreferences = this.getSharedPreferences("Preference", 0);
        final String mediaSource = sharedPreferences.getString("mediasource", "null_source");
        final String campaign = sharedPreferences.getString("campaign", "null_campaign");
        // Form POST with a 15000 ms timeout. The reply is read as a String and, together with any
        // exception, goes to the handler, whose constructor arguments match those
        // forwardLoginResponse passes on.
        Ion.with(this).load(this.baseUrl).setTimeout(15000).setBodyParameter("LoginType", String.valueOf(loginType))
                .setBodyParameter("AccID", accountId).setBodyParameter("SdkNo", this.versionTag).setBodyParameter("ApkNo", this.buildTag).setBodyParameter("Pwd", encodedPassword).setBodyParameter("GameID", this.gameId).setBodyParameter("timecall", String.valueOf(timecall)).setBodyParameter("Email", email).setBodyParameter("sign", sign).setBodyParameter("PhoneID", encode2).setBodyParameter("PhoneModel", encode).setBodyParameter("OsVersion", release).setBodyParameter("Platform", "1").setBodyParameter("AppsflyerId", appsFlyerUID).setBodyParameter("AppsflyerMediaSource", mediaSource).setBodyParameter("AppsflyerCampaign", campaign).setBodyParameter("locale", locale)
                .asString().setCallback(new SdkLoginResultHandler(this, requestedType, logger));
    }

    /**
     * Replaces the dialog field with a new ConfirmDialog (title s, message s2) and sets this
     * activity as its listener, so run dismisses only the most recently shown dialog.
     */
    public final void showDialog(final String s, final String s2) {
        (this.dialog = new ConfirmDialog(this, s, s2)).listener = this;
        this.dialog.show();
    }

    /**
     * Static way into the private processLoginResponse. n is the login type the request was made
     * with, exc the transport failure if any, and s the response body.
     */
    public static void forwardLoginResponse(final sdk_login sdk_login, final int n, final AppEventsLogger logger, final Exception exc, final String s) {
        sdk_login.processLoginResponse(n, logger, exc, s);
    }

    /**
     * Handles one auth reply. If "auth" is not 1 it reports failure; if it is 1 it stores the
     * account data, logs events and routes on n.
     */
    private void processLoginResponse(final int n, final AppEventsLogger logger, final Exception exc, final String s) {
        try {
            if (exc != null) {
                // Rethrowing the transport error lets network failures share the catch blocks
                // below with parse errors.
                throw exc;
            }
            final JSONObject jsonObject = new JSONObject(s);
            // getString also accepts a numeric auth value, returning it as text. A non-numeric
            // value throws NumberFormatException, which is not a JSONException and so ends in the
            // generic sdk_login_error message.
            if (Integer.valueOf(jsonObject.getString("auth")) != 1) {
                this.hideLoading();
                // Clearing SDK_LOGIN stops the next onResume from retrying the rejected
                // credentials.
                this.getSharedPreferences("Preference", 0).edit().putBoolean("SDK_LOGIN", false).apply();
                final String string = jsonObject.getString("desc");
                // The server's desc text is broadcast under loginErrorAction and also shown in the
                // dialog.
                final Intent intent = new Intent();
                intent.putExtra("desc", string);
                intent.setAction(sdk_login.loginErrorAction);
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
                this.showDialog(this.getStringByName("sdk_login"), string);
                return;
            }
            // On success desc is an object, while on failure it was read as a plain string.
            final JSONObject json = jsonObject.getJSONObject("desc");
            final SharedPreferences sharedPreferences = this.getSharedPreferences("Preference", 0);
            // LoginType is written here and again near the end, with the same value n.
            sharedPreferences.edit().putInt("LoginType", n).apply();
            sharedPreferences.edit().putString("PartnerID", json.getString("PartnerID")).apply();
            // SocialLoginStatus holds JSON text inside a string field, so it is parsed a second
            // time; a missing "4" key throws and ends as a data_error dialog.
            final JSONObject jsonObject2 = new JSONObject(json.getString("SocialLoginStatus"));
            // Reads the PartnerName stored by an earlier login, because this reply's PartnerName
            // is only saved further down.
            if (jsonObject2.getString("4").equals("0") && sharedPreferences.getString("PartnerName", "").equals("FaceBook") && n == 3) {
                sharedPreferences.edit().putBoolean("SDK_LOGIN", false).apply();
            }
            final HashMap<String, Object> map = new HashMap<String, Object>();
            final Bundle bundle = new Bundle();
            // Each PartnerID maps to one event name, logged to AppsFlyer, the Facebook logger and
            // Firebase alike; the three known IDs get fixed names.
            final String string3 = json.getString("PartnerID");
            if (string3.equals("FaceBook")) {
                map.put("login_facebook", "login_facebook");
                AppsFlyerLib.getInstance().logEvent(this, "login_facebook", map);
                bundle.putString("login_facebook", "login_facebook");
                logger.logEvent("login_facebook", bundle);
                this.analytics.logEvent("login_facebook", bundle);
            }
            else if (string3.equals("MobilePhone")) {
                map.put("login_mobile", "login_mobile");
                AppsFlyerLib.getInstance().logEvent(this, "login_mobile", map);
                bundle.putString("login_mobile", "login_mobile");
                logger.logEvent("login_mobile", bundle);
                this.analytics.logEvent("login_mobile", bundle);
            }
            else if (string3.equals("Softstar")) {
                map.put("login_playnow", "login_playnow");
                AppsFlyerLib.getInstance().logEvent(this, "login_playnow", map);
                bundle.putString("login_playnow", "login_playnow");
                logger.logEvent("login_playnow", bundle);
                this.analytics.logEvent("login_playnow", bundle);
            }
            else {
                // Any other ID is used directly: PartnerID "Mail" gives the event "login_Mail" in
                // all three logs.
                map.put("login_" + string3, "login_" + string3);
                AppsFlyerLib.getInstance().logEvent(this, "login_" + string3, map);
                bundle.putString("login_" + string3, "login_" + string3);
                logger.logEvent("login_" + string3, bundle);
                this.analytics.logEvent("login_" + string3, bundle);
            }
            // login_total is logged for every successful login, and AppsFlyer's customer user ID
            // is set to the reply's Uid.
            final HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("login_total", "login_total");
            AppsFlyerLib.getInstance().logEvent(this, "login_total", map2);
            AppsFlyerLib.getInstance().setCustomerUserId(json.getString("Uid"));
            final Bundle bundle2 = new Bundle();
            bundle2.putString("login_total", "login_total");
            logger.logEvent("login_total", bundle2);
            this.analytics.logEvent("login_total", bundle2);
            // Example: Guid "123" is kept as "G.123" for these three game IDs and as "123" for any
            // other.
            if (this.gameId.equals("NAS") || this.gameId.equals("NBG") || this.gameId.equals("NBJ")) {
                this.guid = "G." + json.getString("Guid");
            }
            else {
                this.guid = json.getString("Guid");
            }
            // Each login type keeps its own copy of the account fields: type 4 uses the plain
            // keys, types 0, 3 and 6 share the _0 suffix, and 7, 10 and 13 each use their own.
            // onResume reads these same keys, so names here and there must change together. Every
            // field is read with getString, so a missing one throws midway and leaves the keys
            // before it already written.
            if (n == 4) {
                sharedPreferences.edit().putString("Guid", this.guid).apply();
                sharedPreferences.edit().putString("Uid", json.getString("Uid")).apply();
                sharedPreferences.edit().putString("AccID", json.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID", json.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID", json.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token", json.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID", json.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate", json.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin", json.getString("LastLogin")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", json.getString("AccWSGFlag")).apply();
                sharedPreferences.edit().putBoolean("SDK_LOGIN", true).apply();
                sharedPreferences.edit().putInt("LoginType", n).apply();
            }
            if (n == 0 || n == 3 || n == 6) {
                sharedPreferences.edit().putString("Uid_0", json.getString("Uid")).apply();
                sharedPreferences.edit().putString("Guid_0", this.guid).apply();
                sharedPreferences.edit().putString("AccID_0", json.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID_0", json.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID_0", json.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token_0", json.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID_0", json.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate_0", json.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin_0", json.getString("LastLogin")).apply();
                // AccWSGFlag has no suffix in any branch, so the latest login of any type
                // overwrites it.
                sharedPreferences.edit().putString("AccWSGFlag", json.getString("AccWSGFlag")).apply();
            }
            if (n == 7) {
                sharedPreferences.edit().putString("Uid_7", json.getString("Uid")).apply();
                sharedPreferences.edit().putString("Guid_7", this.guid).apply();
                sharedPreferences.edit().putString("AccID_7", json.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID_7", json.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID_7", json.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token_7", json.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID_7", json.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate_7", json.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin_7", json.getString("LastLogin")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", json.getString("AccWSGFlag")).apply();
            }
            if (n == 10) {
                sharedPreferences.edit().putString("Uid_10", json.getString("Uid")).apply();
                sharedPreferences.edit().putString("Guid_10", this.guid).apply();
                sharedPreferences.edit().putString("AccID_10", json.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID_10", json.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID_10", json.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token_10", json.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID_10", json.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate_10", json.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin_10", json.getString("LastLogin")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", json.getString("AccWSGFlag")).apply();
            }
            if (n == 13) {
                sharedPreferences.edit().putString("Uid_13", json.getString("Uid")).apply();
                sharedPreferences.edit().putString("Guid_13", this.guid).apply();
                sharedPreferences.edit().putString("AccID_13", json.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID_13", json.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID_13", json.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token_13", json.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID_13", json.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate_13", json.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin_13", json.getString("LastLogin")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", json.getString("AccWSGFlag")).apply();
            }
            // Firebase's user ID is set to the same Uid given to AppsFlyer above.
            this.analytics.setUserId(json.getString("Uid"));
            // optString yields an empty value instead of throwing when the key is absent, so a
            // missing PartnerName is stored as "0"; Float_Award_Hami below is handled the same
            // way.
            if ("".equals(json.optString("PartnerName"))) {
                sharedPreferences.edit().putString("PartnerName", "0").apply();
            }
            else {
                sharedPreferences.edit().putString("PartnerName", json.getString("PartnerName")).apply();
            }
            // The six Float_ fields use getString, so each must be present or the whole reply ends
            // as a data error.
            sharedPreferences.edit().putString("Float_Acc", json.getString("Float_Acc")).apply();
            sharedPreferences.edit().putString("Float_Order", json.getString("Float_Order")).apply();
            sharedPreferences.edit().putString("Float_Service", json.getString("Float_Service")).apply();
            sharedPreferences.edit().putString("Float_Fans", json.getString("Float_Fans")).apply();
            sharedPreferences.edit().putString("Float_News", json.getString("Float_News")).apply();
            sharedPreferences.edit().putString("Float_Award", json.getString("Float_Award")).apply();
            if ("".equals(json.optString("Float_Award_Hami"))) {
                sharedPreferences.edit().putString("Float_Award_Hami", "0").apply();
            }
            else {
                sharedPreferences.edit().putString("Float_Award_Hami", json.getString("Float_Award_Hami")).apply();
            }
            // These two values steer the next onResume: SDK_LOGIN turns automatic login on, and
            // LoginType picks which stored slot it sends.
            sharedPreferences.edit().putBoolean("SDK_LOGIN", true).apply();
            sharedPreferences.edit().putInt("LoginType", n).apply();
            // The progress dialog exists only when onCreate found a recorded login, hence the null
            // check.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            // First logins go to InstantLogin; later ones broadcast the result directly
            Intent intent2;
            // Type 0 always opens InstantLogin with Uid, RecoveryID, Guid and Token.
            if (n == 0) {
                intent2 = new Intent();
                intent2.putExtra("Uid", json.getString("Uid"));
                intent2.putExtra("RecoveryID", json.getString("RecoveryID"));
                intent2.putExtra("Guid", this.guid);
                intent2.putExtra("Token", json.getString("Token"));
            }
            else if (n == 4) {
                // For type 4, firstRunFacebook chooses: true opens InstantLogin with four extras,
                // false broadcasts only Guid and Token and closes this screen.
                if (this.firstRunFacebook) {
                    intent2 = new Intent();
                    intent2.putExtra("Uid", json.getString("Uid"));
                    intent2.putExtra("RecoveryID", json.getString("RecoveryID"));
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                }
                else {
                    intent2 = new Intent();
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                    intent2.setAction(sdk_login.loginSuccessAction);
                    intent2.setPackage(this.getPackageName());
                    this.sendBroadcast(intent2);
                    this.finish();
                    return;
                }
            }
            else if (n == 3 || n == 6 || n == 7) {
                intent2 = new Intent();
                intent2.putExtra("Guid", this.guid);
                intent2.putExtra("Token", json.getString("Token"));
                intent2.setAction(sdk_login.loginSuccessAction);
                intent2.setPackage(this.getPackageName());
                this.sendBroadcast(intent2);
                this.finish();
                return;
            }
            else if (n == 10) {
                // Same choice as type 4, made by firstRunGoogle for type 10.
                if (this.firstRunGoogle) {
                    intent2 = new Intent();
                    intent2.putExtra("Uid", json.getString("Uid"));
                    intent2.putExtra("RecoveryID", json.getString("RecoveryID"));
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                }
                else {
                    intent2 = new Intent();
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                    intent2.setAction(sdk_login.loginSuccessAction);
                    intent2.setPackage(this.getPackageName());
                    this.sendBroadcast(intent2);
                    this.finish();
                    return;
                }
            }
            else {
                // Any other type returns here, after the data was stored and the dialog dismissed,
                // without finishing this activity or starting another.
                if (n != 13) {
                    return;
                }
                // Same choice, made by firstRunSteam for type 13.
                if (this.firstRunSteam) {
                    intent2 = new Intent();
                    intent2.putExtra("Uid", json.getString("Uid"));
                    intent2.putExtra("RecoveryID", json.getString("RecoveryID"));
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                }
                else {
                    intent2 = new Intent();
                    intent2.putExtra("Guid", this.guid);
                    intent2.putExtra("Token", json.getString("Token"));
                    intent2.setAction(sdk_login.loginSuccessAction);
                    intent2.setPackage(this.getPackageName());
                    this.sendBroadcast(intent2);
                    this.finish();
                    return;
                }
            }
            // Only the InstantLogin paths reach here; the extras gathered above travel with the
            // explicit Intent and this screen closes.
            intent2.setClass(this, InstantLogin.class);
            this.startActivity(intent2);
            this.finish();
        }
        catch (JSONException ex) {
            this.showDialog(this.getStringByName("sdk_login"), this.getStringByName("data_error"));
            this.hideLoading();
        }
        catch (Exception ex2) {
            this.hideLoading();
            if (ex2 instanceof TimeoutException) {
                this.showDialog(this.getStringByName("sdk_login"), this.getStringByName("time_out"));
                return;
            }
            if (ex2 instanceof ConnectException) {
                this.showDialog(this.getStringByName("sdk_login"), this.getStringByName("net_error"));
                return;
            }
            this.showDialog(this.getStringByName("sdk_login"), this.getStringByName("sdk_login_error"));
        }
    }

    @Override
    public final void run() {
        // Called as the ConfirmDialog listener; it dismisses the dialog last created by
        // showDialog.
        this.dialog.dismiss();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Results go to the Facebook callback manager first, when one is set. A successful result
        // for request code 1 then relaunches this screen from startIntent.
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.resultListener != null) {
            this.resultListener.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default: {
                    break;
                }
                case 1: {
                    this.startActivity(this.startIntent);
                    break;
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes this instance and starts a new one from the original Intent, so the user
        // stays on the login screen.
        this.finish();
        this.startActivity(this.startIntent);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Reads the firstRun flags, then builds either the agreement layout or the login layout.
        // The window title, fullscreen and system UI settings use numeric platform constants.
        super.onCreate(bundle);
        this.startIntent = this.getIntent();
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        AppEventsLogger.newLogger(this, null);
        this.analytics = FirebaseAnalytics.getInstance(this);
        // prefs is assigned inside this expression, so it is ready for every later line in
        // onCreate.
        this.firstRun = (this.prefs = this.getSharedPreferences("Preference", 0)).getBoolean("firstRun", true);
        this.firstRunFacebook = this.prefs.getBoolean("firstRunFB", true);
        this.firstRunGoogle = this.prefs.getBoolean("firstRunGoogle", true);
        this.firstRunSteam = this.prefs.getBoolean("firstRunSteam", true);
        if (this.firstRun) {
            // Clearing SDK_LOGIN keeps onResume's first condition false, so it never touches the
            // login buttons, which this branch leaves null.
            this.prefs.edit().putBoolean("SDK_LOGIN", false).apply();
            // Font scale is pinned to 1.0 and scaledDensity set to density, so the agreement text
            // ignores the user's font size setting.
            final Configuration configuration = this.getResources().getConfiguration();
            configuration.fontScale = 1.0f;
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
            this.getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
            // Layouts, views and strings are all looked up by name at run time; a name missing
            // from the package makes getIdentifier return 0.
            this.setContentView(this.getResources().getIdentifier("policies", "layout", this.getPackageName()));
            this.getWindow().setLayout(-1, -1);
            this.setFinishOnTouchOutside(false);
            final int identifier = this.getResources().getIdentifier("agree", "id", this.getPackageName());
            final int identifier2 = this.getResources().getIdentifier("login", "id", this.getPackageName());
            final int identifier3 = this.getResources().getIdentifier("scrollViewLeft", "id", this.getPackageName());
            final int identifier4 = this.getResources().getIdentifier("scrollViewRight", "id", this.getPackageName());
            final int identifier5 = this.getResources().getIdentifier("showcontract", "id", this.getPackageName());
            final int identifier6 = this.getResources().getIdentifier("showcontract2", "id", this.getPackageName());
            final int identifier7 = this.getResources().getIdentifier("showprivacy", "id", this.getPackageName());
            final int identifier8 = this.getResources().getIdentifier("showprivacy2", "id", this.getPackageName());
            final int identifier11 = this.getResources().getIdentifier("button_user", "id", this.getPackageName());
            final int identifier12 = this.getResources().getIdentifier("button_privacy", "id", this.getPackageName());
            this.userButton = (Button)this.findViewById(identifier11);
            this.privacyButton = (Button)this.findViewById(identifier12);
            this.privacyStringId = this.getResources().getIdentifier("privacy", "string", this.getPackageName());
            this.privacyStringId2 = this.getResources().getIdentifier("privacy_2", "string", this.getPackageName());
            this.contractStringId = this.getResources().getIdentifier("contract", "string", this.getPackageName());
            this.contractStringId2 = this.getResources().getIdentifier("contract_2", "string", this.getPackageName());
            // Two TermsDialogs each take a title and body string plus a mode of 1 or 2, and are
            // made so a touch outside does not close them.
            this.contractDialog = new TermsDialog(this, this.getString(this.contractStringId), this.getString(this.contractStringId2), 1);
            this.contractDialog.setCanceledOnTouchOutside(false);
            this.privacyDialog = new TermsDialog(this, this.getString(this.privacyStringId), this.getString(this.privacyStringId2), 2);
            this.privacyDialog.setCanceledOnTouchOutside(false);
            this.agreeCheckBox = (CheckBox)this.findViewById(identifier);
            this.loginButton = (Button)this.findViewById(identifier2);
            this.contractStringId = this.getResources().getIdentifier("contract", "string", this.getPackageName());
            this.contractStringId2 = this.getResources().getIdentifier("contract_2", "string", this.getPackageName());
            this.privacyStringId = this.getResources().getIdentifier("privacy", "string", this.getPackageName());
            this.privacyStringId2 = this.getResources().getIdentifier("privacy_2", "string", this.getPackageName());
            this.contractLink = (TextView)this.findViewById(identifier5);
            this.contractLink2 = (TextView)this.findViewById(identifier6);
            this.privacyLink = (TextView)this.findViewById(identifier7);
            this.privacyLink2 = (TextView)this.findViewById(identifier8);
            this.scrollViewLeft = (ScrollView)this.findViewById(identifier3);
            this.scrollViewRight = (ScrollView)this.findViewById(identifier4);
            this.contractLink.setText(this.contractStringId);
            this.contractLink2.setText(this.contractStringId2);
            this.privacyLink.setText(this.privacyStringId);
            this.privacyLink2.setText(this.privacyStringId2);
            // Both text panes start scrolled to the top.
            this.scrollViewLeft.scrollTo(0, 0);
            this.scrollViewRight.scrollTo(0, 0);
            // Each listener gets this activity and, for some, a numeric code handled inside the
            // listener class.
            this.userButton.setOnClickListener(new ClickDispatcher(this, 5));
            this.privacyButton.setOnClickListener(new LoginClickListener(this, 3));
            this.agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
            this.loginButton.setOnClickListener(new ClickActionListener(this, 4));
        }
        else {
            // Login layout. When a login is recorded, the login panel is hidden and a progress
            // dialog that cannot be cancelled is shown while onResume logs in again.
            this.setContentView(this.getResources().getIdentifier("login", "layout", this.getPackageName()));
            if (this.prefs.getBoolean("SDK_LOGIN", false)) {
                this.findViewById(this.getResources().getIdentifier("login", "id", this.getPackageName())).setVisibility(4);
                this.loadingDialog = new ProgressDialog(this);
                this.loadingDialog.setMessage(this.getStringByName("loging"));
                this.loadingDialog.setCancelable(false);
                this.loadingDialog.setProgressStyle(0);
                this.loadingDialog.show();
            }
            this.getWindow().setLayout(-1, -1);
            this.setFinishOnTouchOutside(false);
            final int identifier13 = this.getResources().getIdentifier("btnFBLogin", "id", this.getPackageName());
            final int identifier14 = this.getResources().getIdentifier("btnSDKLogin", "id", this.getPackageName());
            final int identifier15 = this.getResources().getIdentifier("btnGoogleLogin", "id", this.getPackageName());
            final int identifier16 = this.getResources().getIdentifier("btnSteamLogin", "id", this.getPackageName());
            final int identifier17 = this.getResources().getIdentifier("btnPhoneLogin", "id", this.getPackageName());
            final int identifier18 = this.getResources().getIdentifier("btnRecover", "id", this.getPackageName());
            this.facebookButton = (Button)this.findViewById(identifier13);
            this.sdkLoginButton = (Button)this.findViewById(identifier14);
            this.phoneLoginButton = (Button)this.findViewById(identifier17);
            this.recoverButton = (Button)this.findViewById(identifier18);
            this.googleLoginButton = (Button)this.findViewById(identifier15);
            this.steamLoginButton = (Button)this.findViewById(identifier16);
            // Intent extras win over the stored GameID preference.
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                this.gameId = extras.getString("GAME_ID");
            }
            else {
                this.gameId = this.prefs.getString("GameID", "");
            }
            // The "NBD" game hides three of the login buttons.
            if (this.gameId.equals("NBD")) {
                this.facebookButton.setVisibility(8);
                this.sdkLoginButton.setVisibility(8);
                this.phoneLoginButton.setVisibility(8);
            }
            // The phone login button stays visible only when the stored language is zh_TW, which
            // is also assumed when no language is stored.
            if (!this.prefs.getString("language", "zh_TW").equals("zh_TW")) {
                this.phoneLoginButton.setVisibility(8);
            }
            this.facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
            this.googleLoginButton.setOnClickListener(new SignInClickListener(this, 1));
            this.sdkLoginButton.setOnClickListener(new ViewActionListener(this, 4));
            this.recoverButton.setOnClickListener(new CallbackActionListener(this, 3));
            this.phoneLoginButton.setOnClickListener(new MenuClickListener(this, 4));
            this.steamLoginButton.setOnClickListener(new SteamLoginClickListener(this));
            // Keeps the text before the first "_", then the part after the first ":", if any.
            // Example: "app:1.2.3_rc" gives "G_1.2.3", "a:b:c" gives "G_b", and a value without
            // ":" gives "G_".
            this.versionTag = this.prefs.getString("Version", "");
            this.versionTag = this.versionTag.split("_")[0];
            this.versionTag = "G_" + (this.versionTag.contains(":") ? this.versionTag.split(":", -1)[1] : "");
            // buildTag becomes "G_" plus the app's versionCode, or "G_0" if the package info
            // lookup fails.
            final PackageManager packageManager = this.getPackageManager();
            int versionCode;
            try {
                versionCode = packageManager.getPackageInfo(this.getPackageName(), 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                versionCode = 0;
            }
            this.buildTag = "G_" + versionCode;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // webView is destroyed only when it has been created.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public final void onResume() {
        // Starts an automatic login only when SDK_LOGIN is set and four login buttons are still
        // enabled. disableLoginButtons runs first, so later onResume calls skip this until the
        // buttons are enabled again.
        super.onResume();
        final SharedPreferences sharedPreferences = this.getSharedPreferences("Preference", 0);
        if (sharedPreferences.getBoolean("SDK_LOGIN", false) && this.facebookButton.isEnabled() && this.sdkLoginButton.isEnabled() && this.recoverButton.isEnabled() && this.phoneLoginButton.isEnabled()) {
            this.disableLoginButtons();
            // Maps the stored LoginType to the slot whose AccID and Token are sent. The stored
            // Token goes in the password argument, and types 4, 10 and 13 are sent as type 3, so
            // their replies are handled in processLoginResponse's type 3 branch.
            if (sharedPreferences.getInt("LoginType", 0) == 0 || sharedPreferences.getInt("LoginType", 0) == 3 || sharedPreferences.getInt("LoginType", 0) == 6) {
                if (sharedPreferences.getString("Uid_0", "").isEmpty()) {
                    // With no Uid_0 stored, a new type 0 login is sent with blank account and
                    // password.
                    this.requestAuth("", 0, "", "");
                    return;
                }
                this.requestAuth(sharedPreferences.getString("AccID_0", ""), 3, sharedPreferences.getString("Token_0", ""), "");
            }
            else if (sharedPreferences.getInt("LoginType", 0) == 4) {
                this.requestAuth(sharedPreferences.getString("AccID", ""), 3, sharedPreferences.getString("Token", ""), "");
            }
            else if (sharedPreferences.getInt("LoginType", 0) == 7) {
                // Type 7 keeps its own type, so requestAuth's remap to 3 applies and the reply is
                // handled as type 7.
                this.requestAuth(sharedPreferences.getString("AccID_7", ""), 7, sharedPreferences.getString("Token_7", ""), "");
            }
            else if (sharedPreferences.getInt("LoginType", 0) == 10) {
                this.requestAuth(sharedPreferences.getString("AccID_10", ""), 3, sharedPreferences.getString("Token_10", ""), "");
            }
            else if (sharedPreferences.getInt("LoginType", 0) == 13) {
                this.requestAuth(sharedPreferences.getString("AccID_13", ""), 3, sharedPreferences.getString("Token_13", ""), "");
            }
            else {
                // An unknown stored type starts no request and only hides the loading indicator.
                this.hideLoading();
            }
        }
    }

    @Override
    public final void onStart() {
        // Only defers to the base implementation.
        super.onStart();
    }
}
