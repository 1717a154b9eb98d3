package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import async.HttpFuture;
import auth.LoginResultCallback;
import future.HttpCall;
import request.HttpRequests;
import request.RequestBuilder;
import response.LoginResponseHandler;

import com.appsflyer.AppsFlyerLib;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;
import com.velmerex.softstarsdk.sdk_service;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final KeyEvent.Callback target;

    public LoginClickListener(KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        KeyEvent.Callback target = this.target;
        switch (action) {
            case 0:
                PrivacyPopupView privacyPopupView = (PrivacyPopupView) target;
                BadgeView badgeView = privacyPopupView.badgeView;
                if (badgeView != null) {
                    badgeView.hide();
                }
                privacyPopupView.popup.dismiss();
                privacyPopupView.anchorView.setVisibility(4);
                Activity activity = privacyPopupView.activity;
                Intent intent = new Intent(activity, sdk_service.class);
                SharedPreferences sharedPreferences = privacyPopupView.prefs;
                privacyPopupView.gameId = sharedPreferences.getString("GameID", "");
                privacyPopupView.gameName = sharedPreferences.getString("server_id", "");
                privacyPopupView.gameCode = sharedPreferences.getString("chaname", "");
                intent.putExtra("GAME_ID", privacyPopupView.gameId);
                intent.putExtra("server_id", privacyPopupView.gameName);
                intent.putExtra("chaname", privacyPopupView.gameCode);
                activity.startActivityForResult(intent, 1);
                return;
            case 1:
                com.applovin.impl.mediation.debugger.ui.a.e_2.a((com.applovin.impl.mediation.debugger.ui.a.e_2) target, view);
                return;
            case 2:
                PhoneLogin phoneLogin = (PhoneLogin) target;
                boolean bindMode = phoneLogin.bindMode;
                boolean useTestServer = phoneLogin.useTestServer;
                if (bindMode) {
                    // Bind the phone number to the current account
                    if (phoneLogin.phoneField.getText() == null || phoneLogin.verificationField.getText() == null) {
                        return;
                    }
                    phoneLogin.uid = phoneLogin.phoneField.getText().toString();
                    String authCode = phoneLogin.verificationField.getText().toString();
                    String bindUid = phoneLogin.uid;
                    SharedPreferences uidPrefs = phoneLogin.getSharedPreferences("Preference", 0);
                    int uidLoginType = uidPrefs.getInt("LoginType", 0);
                    String uid = (uidLoginType == 4 ? uidPrefs.getString("Uid", "") : uidPrefs.getString(uidLoginType == 7 ? "Uid_7" : uidLoginType == 10 ? "Uid_10" : uidLoginType == 13 ? "Uid_13" : "Uid_0", ""));
                    SharedPreferences accIdPrefs = phoneLogin.getSharedPreferences("Preference", 0);
                    int accIdLoginType = accIdPrefs.getInt("LoginType", 0);
                    String accId = (accIdLoginType == 4 ? accIdPrefs.getString("AccID", "") : accIdPrefs.getString(accIdLoginType == 7 ? "AccID_7" : accIdLoginType == 10 ? "AccID_10" : accIdLoginType == 13 ? "AccID_13" : "AccID_0", ""));
                    SharedPreferences tokenPrefs = phoneLogin.getSharedPreferences("Preference", 0);
                    int tokenLoginType = tokenPrefs.getInt("LoginType", 0);
                    String token;
                    if (tokenLoginType == 4) {
                        token = tokenPrefs.getString("Token", "");
                    } else {
                        token = tokenPrefs.getString(tokenLoginType == 7 ? "Token_7" : tokenLoginType == 10 ? "Token_10" : tokenLoginType == 13 ? "Token_13" : "Token_0", "");
                    }
                    String locale = phoneLogin.preferences.getString("language", "zh-TW");
                    long timecall = System.currentTimeMillis() / 1000;
                    String encodedAccId = URLEncoder.encode(accId);
                    String signSource = encodedAccId + uid + "SIGN_KEY_PLACEHOLDER" + timecall + token;
                    String sign;
                    // Lowercase hex MD5 of the signature source
                    try {
                        MessageDigest instance = MessageDigest.getInstance("md5");
                        instance.update(signSource.getBytes());
                        byte[] digest = instance.digest();
                        StringBuilder hex = new StringBuilder();
                        for (int index = 0; index < digest.length; index++) {
                            hex.append(String.format("%02X", Byte.valueOf(digest[index])));
                        }
                        sign = hex.toString().toLowerCase();
                    } catch (Exception e) {
                        sign = "";
                    }
                    JSONObject descJson = new JSONObject();
                    try {
                        descJson.put("Codes", phoneLogin.spinnerResId);
                        descJson.put("AuthCodes", authCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String desc = descJson.toString();
                    phoneLogin.verificationCode = useTestServer ? "https://mmm-ts.sdk.example/auth_sdk/accBind/" : "https://mmm.sdk.example/auth_sdk/accBind/";
                    RequestBuilder bindRequest = HttpRequests.newRequest(phoneLogin);
                    bindRequest.setUrl(phoneLogin.verificationCode);
                    bindRequest.addParam("AccID", encodedAccId);
                    bindRequest.addParam("Uid", uid);
                    bindRequest.addParam("Token", token);
                    bindRequest.addParam("timecall", String.valueOf(timecall));
                    HttpCall<String> bindCall = bindRequest.addParam("GameID", phoneLogin.gameId).addParam("BindUid", bindUid).addParam("PartID", "MobilePhone").addParam("sign", sign).addParam("Desc", desc).addParam("locale", locale).build();
                    androidx.core.app.b_2 bindCallback = new androidx.core.app.b_2(phoneLogin, 9);
                    ((HttpFuture) bindCall).enqueue(bindCallback);
                    return;
                }
                // Log in with the phone number
                if (phoneLogin.phoneField.getText() == null || phoneLogin.verificationField.getText() == null) {
                    return;
                }
                phoneLogin.uid = phoneLogin.phoneField.getText().toString();
                String password = phoneLogin.verificationField.getText().toString();
                String accId = phoneLogin.uid;
                LoginResultCallback loginResultCallback = new LoginResultCallback(phoneLogin);
                long timecall = System.currentTimeMillis() / 1000;
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // Device name with a capitalized first letter
                if (model.startsWith(manufacturer)) {
                    if (model.length() != 0) {
                        char firstChar = model.charAt(0);
                        if (!Character.isUpperCase(firstChar)) {
                            model = Character.toUpperCase(firstChar) + model.substring(1);
                        }
                    } else {
                        model = "";
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    if (manufacturer != null && manufacturer.length() != 0) {
                        char firstChar = manufacturer.charAt(0);
                        if (!Character.isUpperCase(firstChar)) {
                            manufacturer = Character.toUpperCase(firstChar) + manufacturer.substring(1);
                        }
                    } else {
                        manufacturer = "";
                    }
                    model = androidx.fragment.app.m_2.e(sb, manufacturer, " ", model);
                }
                String phoneModel = URLEncoder.encode(model);
                String phoneId = URLEncoder.encode("");
                String osVersion = Build.VERSION.RELEASE;
                String encodedPassword = URLEncoder.encode(password);
                StringBuilder signBuilder = new StringBuilder();
                signBuilder.append(accId);
                signBuilder.append(encodedPassword);
                signBuilder.append(timecall);
                String signSource = androidx.core.app.c_2.d(signBuilder, phoneLogin.gameId, "SIGN_KEY_PLACEHOLDER7");
                String sign;
                // Lowercase hex MD5 of the signature source
                try {
                    MessageDigest instance = MessageDigest.getInstance("md5");
                    instance.update(signSource.getBytes());
                    byte[] digest = instance.digest();
                    StringBuilder hex = new StringBuilder();
                    for (int index = 0; index < digest.length; index++) {
                        hex.append(String.format("%02X", Byte.valueOf(digest[index])));
                    }
                    sign = hex.toString().toLowerCase();
                } catch (Exception e) {
                    sign = "";
                }
                String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(phoneLogin);
                SharedPreferences attributionPrefs = phoneLogin.getSharedPreferences("Preference", 0);
                String mediaSource = attributionPrefs.getString("mediasource", "null_source");
                String campaign = attributionPrefs.getString("campaign", "null_campaign");
                String locale = phoneLogin.preferences.getString("language", "zh-TW");
                JSONObject descJson = new JSONObject();
                try {
                    descJson.put("Codes", phoneLogin.spinnerResId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String desc = descJson.toString();
                phoneLogin.verificationCode = useTestServer ? "https://mmm-ts.sdk.example/auth_login/auth_game/" : "https://mmm.sdk.example/auth_login/auth_game/";
                RequestBuilder loginRequest = HttpRequests.newRequest(phoneLogin);
                loginRequest.setUrl(phoneLogin.verificationCode);
                loginRequest.timeout = 15000;
                loginRequest.addParam("LoginType", String.valueOf(7));
                loginRequest.addParam("AccID", accId);
                loginRequest.addParam("Pwd", encodedPassword);
                loginRequest.addParam("GameID", phoneLogin.gameId);
                loginRequest.addParam("SdkNo", phoneLogin.versionName);
                HttpCall<String> loginCall = loginRequest.addParam("ApkNo", phoneLogin.versionCode).addParam("timecall", String.valueOf(timecall)).addParam("Email", "").addParam("sign", sign).addParam("PhoneID", phoneId).addParam("PhoneModel", phoneModel).addParam("OsVersion", osVersion).addParam("Platform", "1").addParam("AppsflyerId", appsFlyerUid).addParam("AppsflyerMediaSource", mediaSource).addParam("AppsflyerCampaign", campaign).addParam("locale", locale).addParam("Desc", desc).build();
                LoginResponseHandler loginResponseHandler = new LoginResponseHandler(phoneLogin, loginResultCallback);
                ((HttpFuture) loginCall).enqueue(loginResponseHandler);
                return;
            default:
                ((sdk_login) target).privacyDialog.show();
                return;
        }
    }
}
