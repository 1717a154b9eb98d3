package app.sdk.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.velmerex.softstarsdk.AccountBind;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.BaseActivity;
import com.velmerex.softstarsdk.InstantLogin;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;
import com.velmerex.softstarsdk.sdk_service;

import analytics.AnalyticsLogger;
import async.ApiCall;
import app.billing.PhoneLoginResultHandler;
import dialog.Cancelable;
import future.ResultFuture;
import http.HttpClient;
import http.RequestBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;

    public LoginClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i6) {
        this.action = i6;
        this.target = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        View.OnCreateContextMenuListener target = this.target;
        switch (action) {
            case 0:
                {
                    // Reset the question form
                    QuestionFragment fragment = (QuestionFragment) target;
                    fragment.categorySpinner.setSelection(0);
                    fragment.titleInput.setText(null);
                    fragment.contentInput.setText(null);
                    fragment.attachmentText.setText(null);
                    fragment.attachmentText.setVisibility(8);
                    fragment.scrollView.fullScroll(33);
                    ArrayList<String> imagePaths = fragment.imagePaths;
                    if (imagePaths != null) {
                        imagePaths.clear();
                        fragment.imagePaths = null;
                    }
                    return;
                }
            case 1:
                {
                    Cancelable dialog = (Cancelable) target;
                    dialog.cancel();
                    return;
                }
            case 2:
                {
                    BaseActivity activity = (AccountBind) target;
                    activity.onBackPressed();
                    return;
                }
            case 3:
                {
                    AccountManager manager = (AccountManager) target;
                    manager.onBackPressed();
                    return;
                }
            case 4:
                {
                    InstantLogin login = (InstantLogin) target;
                    SharedPreferences.Editor editor;
                    String key;
                    if (login.preferences.getInt("LoginType", 0) == 4) {
                        editor = login.preferences.edit();
                        key = "firstRunFB";
                        editor.putBoolean(key, false).apply();
                    } else if (login.preferences.getInt("LoginType", 0) == 10) {
                        editor = login.preferences.edit();
                        key = "firstRunGoogle";
                        editor.putBoolean(key, false).apply();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("Guid", login.guid);
                    intent.putExtra("Token", login.token);
                    intent.setAction(InstantLogin.LOGIN_OK_ACTION);
                    intent.setPackage(login.getPackageName());
                    login.sendBroadcast(intent);
                    login.finish();
                    return;
                }
            case 5:
                {
                    PhoneLogin login = (PhoneLogin) target;
                    boolean bindMode = login.bindMode;
                    boolean debugMode = login.debugMode;
                    if (bindMode) {
                        if (login.phoneField.getText() != null && login.verifyCodeField.getText() != null) {
                            login.loginName = login.phoneField.getText().toString();
                            String verifyCode = login.verifyCodeField.getText().toString();
                            String loginName = login.loginName;
                            SharedPreferences uidPreferences = login.getSharedPreferences("Preference", 0);
                            int uidLoginType = uidPreferences.getInt("LoginType", 0);
                            String uid;
                            if (uidLoginType == 4) {
                                uid = uidPreferences.getString("Uid", "");
                            } else {
                                uid = uidPreferences.getString(uidLoginType == 7 ? "Uid_7"
                                        : uidLoginType == 10 ? "Uid_10" : "Uid_0", "");
                            }
                            SharedPreferences accPreferences = login.getSharedPreferences("Preference", 0);
                            int accLoginType = accPreferences.getInt("LoginType", 0);
                            String accId = accLoginType == 4 ? accPreferences.getString("AccID", "")
                                    : accPreferences.getString(accLoginType == 7 ? "AccID_7"
                                    : accLoginType == 10 ? "AccID_10" : "AccID_0", "");
                            SharedPreferences tokenPreferences = login.getSharedPreferences("Preference", 0);
                            int tokenLoginType = tokenPreferences.getInt("LoginType", 0);
                            String token;
                            if (tokenLoginType == 4) {
                                token = tokenPreferences.getString("Token", "");
                            } else {
                                token = tokenPreferences.getString(tokenLoginType == 7 ? "Token_7"
                                        : tokenLoginType == 10 ? "Token_10" : "Token_0", "");
                            }
                            String locale = login.preferences.getString("language", "zh-TW");
                            long timestamp = System.currentTimeMillis() / 1000L;
                            String encodedAccId = URLEncoder.encode(accId);
                            // Request signature: MD5 over account, uid, secret, timestamp and token
                            String sign = PhoneLogin.md5(encodedAccId + uid + "YOUR_SIGN_SECRET" + timestamp + token);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("Codes", login.regionCode);
                                object.put("AuthCodes", verifyCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String desc = object.toString();
                            login.pendingMessage = debugMode ? "https://api-test.gameportal.example/auth_sdk/accBind/"
                                    : "https://api.gameportal.example/auth_sdk/accBind/";
                            RequestBuilder request = HttpClient.with(login);
                            request.load(login.pendingMessage);
                            request.param("AccID", encodedAccId);
                            request.param("Uid", uid);
                            request.param("Token", token);
                            request.param("timecall", String.valueOf(timestamp));
                            ResultFuture<String> future = request.param("GameID", login.gameId).param("BindUid", loginName)
                                    .param("PartID", "MobilePhone").param("sign", sign).param("Desc", desc)
                                    .param("locale", locale).asString();
                            com.applovin.exoplayer2.a.u_2 resultCallback = new com.applovin.exoplayer2.a.u_2(login, 9);
                            ((ApiCall) future).setCallback(resultCallback);
                        }
                    } else if (login.phoneField.getText() != null && login.verifyCodeField.getText() != null) {
                        login.loginName = login.phoneField.getText().toString();
                        String verifyCode = login.verifyCodeField.getText().toString();
                        String loginName = login.loginName;
                        AnalyticsLogger analyticsLogger = new AnalyticsLogger(login);
                        long timestamp = System.currentTimeMillis() / 1000L;
                        String manufacturer = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        String phoneModel = URLEncoder.encode(model.startsWith(manufacturer) ? login.capitalize(model)
                                : login.capitalize(manufacturer) + " " + model);
                        String phoneId = URLEncoder.encode("");
                        String osVersion = Build.VERSION.RELEASE;
                        String encodedCode = URLEncoder.encode(verifyCode);
                        // Request signature: MD5 over account, code, timestamp, game id and secret
                        String sign = PhoneLogin.md5(loginName + encodedCode + timestamp + login.gameId
                                + "YOUR_SIGN_SECRET7");
                        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(login);
                        SharedPreferences sharedPreferences = login.getSharedPreferences("Preference", 0);
                        String mediaSource = sharedPreferences.getString("mediasource", "null_source");
                        String campaign = sharedPreferences.getString("campaign", "null_campaign");
                        String locale = login.preferences.getString("language", "zh-TW");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("Codes", login.regionCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String desc = object.toString();
                        login.pendingMessage = debugMode ? "https://api-test.gameportal.example/auth_login/auth_game/"
                                : "https://api.gameportal.example/auth_login/auth_game/";
                        RequestBuilder request = HttpClient.with(login);
                        request.load(login.pendingMessage);
                        request.timeout = 15000;
                        request.param("LoginType", String.valueOf(7));
                        request.param("AccID", loginName);
                        request.param("Pwd", encodedCode);
                        request.param("GameID", login.gameId);
                        request.param("SdkNo", login.gameVersion);
                        ResultFuture<String> future = request.param("ApkNo", login.gameTag)
                                .param("timecall", String.valueOf(timestamp)).param("Email", "")
                                .param("sign", sign).param("PhoneID", phoneId).param("PhoneModel", phoneModel)
                                .param("OsVersion", osVersion).param("Platform", "1").param("AppsflyerId", appsFlyerUID)
                                .param("AppsflyerMediaSource", mediaSource).param("AppsflyerCampaign", campaign)
                                .param("locale", locale).param("Desc", desc).asString();
                        PhoneLoginResultHandler resultHandler = new PhoneLoginResultHandler(login, analyticsLogger);
                        ((ApiCall) future).setCallback(resultHandler);
                    }
                    return;
                }
            case 6:
                ((sdk_login) target).contractDialog.show();
                return;
            default:
                {
                    // Show the question fragment on top of the service fragment
                    sdk_service service = (sdk_service) target;
                    Bundle bundle = new Bundle();
                    bundle.putString("GAME_ID", service.gameId);
                    bundle.putString("server_id", service.serverId);
                    FragmentTransaction transaction = service.getSupportFragmentManager().beginTransaction();
                    if (service.questionFragment == null) {
                        service.questionFragment = new QuestionFragment();
                    }
                    service.questionFragment.setArguments(bundle);
                    ServiceFragment serviceFragment = service.serviceFragment;
                    if (serviceFragment != null) {
                        transaction.hide(serviceFragment);
                        if (!service.questionFragment.isAdded()) {
                            transaction.add(service.containerId, service.questionFragment, "QuestionLayoutFragment");
                            transaction.addToBackStack("QuestionLayoutFragment");
                        }
                        transaction.show(service.questionFragment);
                    } else if (!service.questionFragment.isAdded()) {
                        transaction.add(service.containerId, service.questionFragment, "QuestionLayoutFragment");
                        transaction.addToBackStack("QuestionLayoutFragment");
                    } else {
                        transaction.show(service.questionFragment);
                    }
                    transaction.commit();
                    return;
                }
        }
    }
}
