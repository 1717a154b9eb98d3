/*
 * Handles a click on a phone-login screen by sending either a phone-binding request or a phone
 * login request, chosen by the target's bindMode flag. It reads the phone number and verification
 * code from two text fields on the PhoneLogin target and stores the phone number and chosen
 * endpoint back on it as pendingPhone and pendingMessage. Each request is signed with a lowercase
 * hex MD5 digest and posted asynchronously with Ion. The bind response goes to a ListenerAdapter
 * and the login response to a PhoneLoginResultHandler. The action value is never inspected, so
 * every click runs the same default branch.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import app.billing.PhoneLoginResultHandler;
import app.callbacks3.ListenerAdapter;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.ion.Ion;
import com.velmerex.softstarsdk.PhoneLogin;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {
   /**
    * Kept for the switch in onClick, but that switch has only a default case, so any value leads
    * to the same phone-login logic.
    */
   public final int action;
   /**
    * Must be a PhoneLogin; onClick casts it without a check, so any other type throws
    * ClassCastException on the first click.
    */
   public final Object target;

   public ActionClickListener2(Object ctx, int action) {
       this.action = action;
       this.target = ctx;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
       switch (this.action) {
           default:
               {
                   PhoneLogin phoneLoginActivity = (PhoneLogin) this.target;
                   boolean bindMode = phoneLoginActivity.bindMode;
                   boolean testMode = phoneLoginActivity.testMode;
                   // bindMode attaches a phone number to the account already stored in
                   // preferences; otherwise the phone number and code are used to log in directly.
                   if (bindMode) {
                       // If either field's getText() is null, nothing is sent and the click has no
                       // effect.
                       if (phoneLoginActivity.phoneField.getText() != null && phoneLoginActivity.verifyTypeField.getText() != null) {
                           phoneLoginActivity.pendingPhone = phoneLoginActivity.phoneField.getText().toString();
                           String verificationCode = phoneLoginActivity.verifyTypeField.getText().toString();
                           String bindAccount = phoneLoginActivity.pendingPhone;
                           // The stored LoginType picks the key. 4 uses the plain "Uid", 7, 10 and
                           // 13 use a suffixed key, and any other value falls back to "Uid_0". For
                           // example, LoginType 10 reads "Uid_10". A missing key yields "".
                           SharedPreferences uidPreferences = phoneLoginActivity.getSharedPreferences("Preference", 0);
                           int uidLoginType = uidPreferences.getInt("LoginType", 0);
                           String uid;
                           if (uidLoginType == 4) {
                               uid = uidPreferences.getString("Uid", "");
                           } else {
                               uid = uidPreferences.getString(uidLoginType == 7 ? "Uid_7"
                                       : uidLoginType == 10 ? "Uid_10" : uidLoginType == 13 ? "Uid_13" : "Uid_0", "");
                           }
                           // AccID and Token below follow the same LoginType-to-key rule as Uid,
                           // so all three always come from the same login type.
                           SharedPreferences accountPreferences = phoneLoginActivity.getSharedPreferences("Preference", 0);
                           int accountLoginType = accountPreferences.getInt("LoginType", 0);
                           String accountId = accountLoginType == 4 ? accountPreferences.getString("AccID", "")
                                   : accountPreferences.getString(accountLoginType == 7 ? "AccID_7"
                                   : accountLoginType == 10 ? "AccID_10" : accountLoginType == 13 ? "AccID_13" : "AccID_0", "");
                           SharedPreferences tokenPreferences = phoneLoginActivity.getSharedPreferences("Preference", 0);
                           int tokenLoginType = tokenPreferences.getInt("LoginType", 0);
                           String token;
                           if (tokenLoginType == 4) {
                               token = tokenPreferences.getString("Token", "");
                           } else {
                               token = tokenPreferences.getString(tokenLoginType == 7 ? "Token_7"
                                       : tokenLoginType == 10 ? "Token_10" : tokenLoginType == 13 ? "Token_13" : "Token_0", "");
                           }
                           String locale = phoneLoginActivity.prefs.getString("language", "zh-TW");
                           // Time in whole seconds. The same value feeds the signature and the
                           // timecall parameter, so the two always agree.
                           long currentTimeMillis2 = System.currentTimeMillis() / 1000L;
                           // The signature is computed over the URL-encoded account id, and that
                           // same encoded form is what goes into the AccID parameter.
                           String encodedAccountId = URLEncoder.encode(accountId);
                           // Order is encoded AccID, uid, key constant, seconds, token; reordering
                           // or changing any piece yields a different signature.
                           String signSource = encodedAccountId + uid + "YOUR_PHONE_SIGN_KEY" + currentTimeMillis2 + token;
                           String sign;
                           try {
                               // Each digest byte becomes two uppercase hex digits. %X on a
                               // negative Byte adds 256, so -1 gives "FF" rather than a sign. The
                               // 32-character result is then lowercased, so "0A" becomes "0a".
                               MessageDigest instance2 = MessageDigest.getInstance("md5");
                               instance2.update(signSource.getBytes());
                               byte[] digest2 = instance2.digest();
                               StringBuilder sb2 = new StringBuilder();
                               int length = digest2.length;
                               for (int index = 0; index < length; index++) {
                                   sb2.append(String.format("%02X", Byte.valueOf(digest2[index])));
                               }
                               sign = sb2.toString().toLowerCase();
                           } catch (Exception e) {
                               // If MD5 is unavailable the request is still sent, with an empty
                               // sign.
                               sign = "";
                           }
                           // Desc is a JSON string holding pendingCount under "Codes" and the
                           // entered code under "AuthCodes". A put failure is only printed, and
                           // whatever was built is still sent.
                           JSONObject jSONObject = new JSONObject();
                           try {
                               jSONObject.put("Codes", phoneLoginActivity.pendingCount);
                               jSONObject.put("AuthCodes", verificationCode);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                           String desc = jSONObject.toString();
                           // testMode selects the test host. The URL is written to pendingMessage
                           // on the activity before the request starts.
                           phoneLoginActivity.pendingMessage = testMode ? "https://mmm-ts.sdkservice.example/auth_sdk/accBind/"
                                   : "https://mmm.sdkservice.example/auth_sdk/accBind/";
                           // Kind 7 of ListenerAdapter receives the string response of the bind
                           // request.
                           ListenerAdapter bindHandler = new ListenerAdapter(phoneLoginActivity, 7);
                           // The call returns at once and the callback fires later. No timeout is
                           // set here, unlike the login request.
                           Ion.with(phoneLoginActivity).load(phoneLoginActivity.pendingMessage)
                                   .setBodyParameter("AccID", encodedAccountId)
                                   .setBodyParameter("Uid", uid)
                                   .setBodyParameter("Token", token)
                                   .setBodyParameter("timecall", String.valueOf(currentTimeMillis2))
                                   .setBodyParameter("GameID", phoneLoginActivity.gameId)
                                   .setBodyParameter("BindUid", bindAccount).setBodyParameter("PartID", "MobilePhone")
                                   .setBodyParameter("sign", sign).setBodyParameter("Desc", desc).setBodyParameter("locale", locale)
                                   .asString().setCallback(bindHandler);
                       }
                   } else if (phoneLoginActivity.phoneField.getText() != null && phoneLoginActivity.verifyTypeField.getText() != null) {
                       // Login branch; the phone number serves as AccID and the code as Pwd.
                       phoneLoginActivity.pendingPhone = phoneLoginActivity.phoneField.getText().toString();
                       String verificationCode2 = phoneLoginActivity.verifyTypeField.getText().toString();
                       String account = phoneLoginActivity.pendingPhone;
                       AppEventsLogger sessionHandler = AppEventsLogger.newLogger(phoneLoginActivity);
                       long currentTimeMillis3 = System.currentTimeMillis() / 1000L;
                       // Builds a readable device name. If MODEL already starts with MANUFACTURER,
                       // only the model's first letter is capitalised; otherwise the manufacturer
                       // is capitalised and prefixed. For example, "google" and "Pixel 7" give
                       // "Google Pixel 7", while "samsung" and "samsung SM" give "Samsung SM".
                       String manufacturer = Build.MANUFACTURER;
                       String model = Build.MODEL;
                       if (model.startsWith(manufacturer)) {
                           if (model.length() == 0) {
                               model = "";
                           } else {
                               char first = model.charAt(0);
                               if (!Character.isUpperCase(first)) {
                                   model = Character.toUpperCase(first) + model.substring(1);
                               }
                           }
                       } else {
                           if (manufacturer != null && manufacturer.length() != 0) {
                               char first = manufacturer.charAt(0);
                               if (!Character.isUpperCase(first)) {
                                   manufacturer = Character.toUpperCase(first) + manufacturer.substring(1);
                               }
                           } else {
                               // A null or empty manufacturer gives a name starting with a space,
                               // as in " Pixel 7".
                               manufacturer = "";
                           }
                           model = manufacturer + " " + model;
                       }
                       String encodedModel = URLEncoder.encode(model);
                       String phoneId = URLEncoder.encode("");
                       String osVersion = Build.VERSION.RELEASE;
                       String encodedCode = URLEncoder.encode(verificationCode2);
                       // Differs from the bind signature: raw phone number, URL-encoded code,
                       // seconds, gameId, then a different constant. The encoded code is also what
                       // Pwd carries.
                       String signSource = account + encodedCode + currentTimeMillis3 + phoneLoginActivity.gameId + "YOUR_PHONE_SIGN_KEY7";
                       String sign = "";
                       try {
                           MessageDigest instance3 = MessageDigest.getInstance("md5");
                           instance3.update(signSource.getBytes());
                           byte[] digest3 = instance3.digest();
                           StringBuilder sb3 = new StringBuilder();
                           int length = digest3.length;
                           for (int index = 0; index < length; index++) {
                               sb3.append(String.format("%02X", Byte.valueOf(digest3[index])));
                           }
                           sign = sb3.toString().toLowerCase();
                       } catch (Exception e) {}
                       String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(phoneLoginActivity);
                       SharedPreferences sharedPreferences7 = phoneLoginActivity.getSharedPreferences("Preference", 0);
                       // Stored attribution values are sent with the login; absent keys send
                       // "null_source" and "null_campaign".
                       String mediaSource = sharedPreferences7.getString("mediasource", "null_source");
                       String campaign = sharedPreferences7.getString("campaign", "null_campaign");
                       String locale = phoneLoginActivity.prefs.getString("language", "zh-TW");
                       JSONObject jSONObject2 = new JSONObject();
                       try {
                           // Unlike the bind request, Desc here carries only "Codes".
                           jSONObject2.put("Codes", phoneLoginActivity.pendingCount);
                       } catch (JSONException e2) {
                           e2.printStackTrace();
                       }
                       String desc = jSONObject2.toString();
                       phoneLoginActivity.pendingMessage = testMode ? "https://mmm-ts.sdkservice.example/auth_login/auth_game/"
                               : "https://mmm.sdkservice.example/auth_login/auth_game/";
                       // The handler receives the Facebook event logger created above along with
                       // the activity.
                       PhoneLoginResultHandler loginCallback = new PhoneLoginResultHandler(phoneLoginActivity, sessionHandler);
                       // Waits at most 15000 ms. LoginType is fixed to 7, and Platform is always
                       // "1".
                       Ion.with(phoneLoginActivity).load(phoneLoginActivity.pendingMessage).setTimeout(15000)
                               .setBodyParameter("LoginType", String.valueOf(7))
                               .setBodyParameter("AccID", account)
                               .setBodyParameter("Pwd", encodedCode)
                               .setBodyParameter("GameID", phoneLoginActivity.gameId)
                               .setBodyParameter("SdkNo", phoneLoginActivity.version)
                               .setBodyParameter("ApkNo", phoneLoginActivity.gameVersionTag)
                               .setBodyParameter("timecall", String.valueOf(currentTimeMillis3)).setBodyParameter("Email", "")
                               .setBodyParameter("sign", sign).setBodyParameter("PhoneID", phoneId).setBodyParameter("PhoneModel", encodedModel)
                               .setBodyParameter("OsVersion", osVersion).setBodyParameter("Platform", "1").setBodyParameter("AppsflyerId", appsFlyerUID)
                               .setBodyParameter("AppsflyerMediaSource", mediaSource).setBodyParameter("AppsflyerCampaign", campaign)
                               .setBodyParameter("locale", locale).setBodyParameter("Desc", desc)
                               .asString().setCallback(loginCallback);
                   }
                   return;
               }
       }
    }
}
