/*
 * Handles the server reply to a phone login request. On success it saves the returned account
 * fields in the "Preference" store, logs login events to AppsFlyer, Facebook and the screen's
 * analytics, broadcasts a success intent and closes the PhoneLogin screen. On a refused login it
 * clears the SDK_LOGIN flag, then broadcasts and shows the server's reason. On a parse or network
 * failure it shows a message chosen by exception type. The saved keys carry the suffix _7,
 * matching the fixed login type.
 */
package app.billing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.velmerex.softstarsdk.PhoneLogin;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneLoginResultHandler implements FutureCallback<String> {
    public final PhoneLogin phoneLogin;
    /**
     * Fixed to 7 in the constructor; saved as LoginType and matching the _7 suffix of the saved
     * account keys.
     */
    public final int loginType;
    public final AppEventsLogger analyticsLogger;

    public PhoneLoginResultHandler(PhoneLogin phoneLogin, AppEventsLogger analyticsLogger) {
        this.loginType = 7;
        this.phoneLogin = phoneLogin;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void onCompleted(Exception exc, String result) {
        int loginType = this.loginType;
        AppEventsLogger analyticsLogger = this.analyticsLogger;
        PhoneLogin phoneLogin = this.phoneLogin;
        // Default message, kept for exceptions other than JSON, timeout and connect failures.
        String str = "平台登入錯誤";
        try {
            if (exc != null) {
                // Rethrowing sends a request failure through the same catch blocks as parse
                // errors, so one path picks the message.
                throw exc;
            }
            JSONObject response = new JSONObject(result);
            // auth arrives as a string; a non-numeric value throws NumberFormatException, which
            // lands in the generic catch with the default message.
            if (Integer.valueOf(response.getString("auth")).intValue() == 1) {
                final JSONObject userInfo = response.getJSONObject("desc");
                SharedPreferences sharedPreferences = phoneLogin.getSharedPreferences("Preference", 0);
                sharedPreferences.edit().putInt("LoginType", loginType).apply();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("login_mobile", "login_mobile");
                AppsFlyerLib.getInstance().logEvent(phoneLogin, "login_mobile", hashMap);
                Bundle bundle = new Bundle();
                bundle.putString("login_mobile", "login_mobile");
                analyticsLogger.logEvent("login_mobile", bundle);
                phoneLogin.analytics.logEvent("login_mobile", bundle);
                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("login_total", "login_total");
                AppsFlyerLib.getInstance().logEvent(phoneLogin, "login_total", hashMap2);
                AppsFlyerLib.getInstance().setCustomerUserId(userInfo.getString("Uid"));
                Bundle bundle2 = new Bundle();
                bundle2.putString("login_total", "login_total");
                analyticsLogger.logEvent("login_total", bundle2);
                phoneLogin.analytics.logEvent("login_total", bundle2);
                // Games NAS, NBG and NBJ get a "G." prefix, so Guid "123" becomes "G.123"; the
                // prefixed value is what gets saved and broadcast.
                String guid = (phoneLogin.gameId.equals("NAS") || phoneLogin.gameId.equals("NBG") || phoneLogin.gameId.equals("NBJ")) ? "G." + userInfo.getString("Guid") : userInfo.getString("Guid");
                // Each field is read with getString, so a missing key throws JSONException partway
                // through, leaving earlier keys saved, SDK_LOGIN unset and no broadcast sent.
                sharedPreferences.edit().putString("Uid_7", userInfo.getString("Uid")).apply();
                sharedPreferences.edit().putString("Guid_7", guid).apply();
                sharedPreferences.edit().putString("AccID_7", userInfo.getString("AccID")).apply();
                sharedPreferences.edit().putString("SGAccID_7", userInfo.getString("SGAccID")).apply();
                sharedPreferences.edit().putString("RecoveryID_7", userInfo.getString("RecoveryID")).apply();
                sharedPreferences.edit().putString("Token_7", userInfo.getString("Token")).apply();
                sharedPreferences.edit().putString("ProjectID_7", userInfo.getString("ProjectID")).apply();
                sharedPreferences.edit().putString("CreateDate_7", userInfo.getString("CreateDate")).apply();
                sharedPreferences.edit().putString("LastLogin_7", userInfo.getString("LastLogin")).apply();
                phoneLogin.analytics.setUserId(userInfo.getString("Uid"));
                sharedPreferences.edit().putString("Float_Acc", userInfo.getString("Float_Acc")).apply();
                sharedPreferences.edit().putString("Float_Order", userInfo.getString("Float_Order")).apply();
                sharedPreferences.edit().putString("Float_Service", userInfo.getString("Float_Service")).apply();
                sharedPreferences.edit().putString("Float_Fans", userInfo.getString("Float_Fans")).apply();
                sharedPreferences.edit().putString("Float_News", userInfo.getString("Float_News")).apply();
                sharedPreferences.edit().putString("Float_Award", userInfo.getString("Float_Award")).apply();
                sharedPreferences.edit().putString("Float_Award_Hami", userInfo.getString("Float_Award_Hami")).apply();
                sharedPreferences.edit().putString("AccWSGFlag", userInfo.getString("AccWSGFlag")).apply();
                // SDK_LOGIN is set only after every account field above was read.
                sharedPreferences.edit().putBoolean("SDK_LOGIN", true).apply();
                sharedPreferences.edit().putInt("LoginType", loginType).apply();
                // optString returns an empty string for a missing or empty PartnerName, which is
                // then saved as "0".
                if ("".equals(userInfo.optString("PartnerName"))) {
                    sharedPreferences.edit().putString("PartnerName", "0").apply();
                } else {
                    sharedPreferences.edit().putString("PartnerName", userInfo.getString("PartnerName")).apply();
                }
                Intent intent = new Intent();
                intent.putExtra("Guid", guid);
                intent.putExtra("Token", userInfo.getString("Token"));
                intent.setAction(PhoneLogin.loginSuccessAction);
                // Setting the package limits the success broadcast to receivers in this app's
                // package.
                intent.setPackage(phoneLogin.getPackageName());
                phoneLogin.sendBroadcast(intent);
                // Finishing after the broadcast ends the phone login screen; the return skips the
                // error dialog at the end.
                phoneLogin.finish();
                return;
            }
            // Any auth value other than 1 counts as a refused login, and desc is then read as a
            // message string rather than an object.
            phoneLogin.getSharedPreferences("Preference", 0).edit().putBoolean("SDK_LOGIN", false).apply();
            String string = response.getString("desc");
            Intent intent2 = new Intent();
            intent2.putExtra("desc", string);
            intent2.setAction(PhoneLogin.loginErrorAction);
            phoneLogin.sendBroadcast(intent2);
            phoneLogin.showProgressDialog("平台登入", string);
            return;
        } catch (JSONException e) {
            str = "資料庫讀取資料錯誤";
        } catch (Exception e) {
            if (e instanceof TimeoutException) {
                str = "連線逾時，請確認您的網路狀態再重新嘗試";
            } else {
                if (e instanceof ConnectException) {
                    str = "連線失敗，請確認您的網路狀態再重新嘗試";
                }
            }
        }
        // Reached only from the catch blocks, since both result branches return.
        phoneLogin.showProgressDialog("平台登入", str);
    }
}
