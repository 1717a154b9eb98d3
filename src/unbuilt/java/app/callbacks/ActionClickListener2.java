package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.velmerex.softstarsdk.NewsPage;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

import executor.RequestExecutor;
import handlers.ResponseHandler;
import http.HttpRequests;
import http.RequestBuilder;
import pending.PendingRequest;
import responses.LoginResponseCallback;
import session.LoginSessionHandler;
import strings.StringConcat;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {
   public final int action;
   public final Object target;

   public ActionClickListener2(Object ctx, int action) {
       this.action = action;
       this.target = ctx;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
       switch (this.action) {
           case 0:
               {
                   AttachmentFragment attachmentFragment = (AttachmentFragment) this.target;
                   String subject = attachmentFragment.subjectInput.getText().toString();
                   FragmentActivity activity;
                   String messageKey;
                   if (attachmentFragment.attachmentSize > 5L) {
                       attachmentFragment.attachmentView.setText(null);
                       attachmentFragment.attachmentView.setVisibility(8);
                       attachmentFragment.attachmentPaths.clear();
                       activity = attachmentFragment.getActivity();
                       messageKey = "sp_5";
                   } else if (attachmentFragment.attachmentCount > 4) {
                       attachmentFragment.attachmentView.setText(null);
                       attachmentFragment.attachmentView.setVisibility(8);
                       attachmentFragment.attachmentPaths.clear();
                       activity = attachmentFragment.getActivity();
                       messageKey = "sp_4";
                   } else {
                       if (!subject.matches("")) {
                           int sdkInt = Build.VERSION.SDK_INT;
                           if (sdkInt < 33) {
                               if (sdkInt >= 29) {
                                   if (ContextCompat.checkSelfPermission(attachmentFragment.getActivity(),
                                           "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                       if (!attachmentFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                                           FragmentActivity dialogActivity = attachmentFragment.getActivity();
                                           String title = attachmentFragment.localizedString("permission_need");
                                           String reason = attachmentFragment.localizedString("permission_need_reason");
                                           MessageDialog messageDialog = new MessageDialog(dialogActivity, title, reason);
                                           messageDialog.confirmCallback = new PermissionDialogCallback(0, attachmentFragment, messageDialog);
                                           messageDialog.show();
                                           return;
                                       }
                                       if (attachmentFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                                           FragmentActivity dialogActivity = attachmentFragment.getActivity();
                                           AlertDialog.Builder singleButton = new AlertDialog.Builder(dialogActivity);
                                           singleButton.setMessage(attachmentFragment.localizedString("open_setting"));
                                           singleButton.setNegativeButton("OK", new OpenSettingsListener(attachmentFragment));
                                           singleButton.setPositiveButton(attachmentFragment.localizedString("cancel"), new CancelButtonListener());
                                           singleButton.show();
                                       }
                                       return;
                                   }
                               } else {
                                   boolean granted;
                                   if (sdkInt <= 29) {
                                       if (ContextCompat.checkSelfPermission(attachmentFragment.getContext(),
                                               "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                                               && ContextCompat.checkSelfPermission(attachmentFragment.getContext(),
                                               "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                                           granted = true;
                                       } else {
                                           ActivityCompat.requestPermissions(attachmentFragment.getActivity(),
                                                   new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                                   "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                           granted = false;
                                       }
                                   } else {
                                       granted = true;
                                       if (ContextCompat.checkSelfPermission(attachmentFragment.requireContext(),
                                               "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                           ActivityCompat.requestPermissions(attachmentFragment.requireActivity(),
                                                   new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                           granted = false;
                                       }
                                   }
                                   if (!granted) {
                                       ActivityCompat.requestPermissions(attachmentFragment.getActivity(),
                                               new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                               "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                                       return;
                                   }
                               }
                           }
                           SharedPreferences sharedPreferences = attachmentFragment.getActivity().getSharedPreferences("Preference", 0);
                           int uidLoginType = sharedPreferences.getInt("LoginType", 0);
                           String uid;
                           if (uidLoginType == 4) {
                               uid = sharedPreferences.getString("Uid", "");
                           } else {
                               uid = sharedPreferences.getString(uidLoginType == 7 ? "Uid_7"
                                       : uidLoginType == 10 ? "Uid_10" : uidLoginType == 13 ? "Uid_13" : "Uid_0", "");
                           }
                           SharedPreferences accountPreferences = attachmentFragment.getActivity()
                                   .getSharedPreferences("Preference", 0);
                           int accountLoginType = accountPreferences.getInt("LoginType", 0);
                           String accountId = accountLoginType == 4 ? accountPreferences.getString("AccID", "")
                                   : accountPreferences.getString(accountLoginType == 7 ? "AccID_7"
                                   : accountLoginType == 10 ? "AccID_10" : accountLoginType == 13 ? "AccID_13" : "AccID_0", "");
                           SharedPreferences tokenPreferences = attachmentFragment.getActivity()
                                   .getSharedPreferences("Preference", 0);
                           int tokenLoginType = tokenPreferences.getInt("LoginType", 0);
                           String token;
                           if (tokenLoginType == 4) {
                               token = tokenPreferences.getString("Token", "");
                           } else {
                               token = tokenPreferences.getString(tokenLoginType == 7 ? "Token_7"
                                       : tokenLoginType == 10 ? "Token_10" : tokenLoginType == 13 ? "Token_13" : "Token_0", "");
                           }
                           String locale = attachmentFragment.preferences.getString("language", "zh-TW");
                           long currentTimeMillis = System.currentTimeMillis() / 1000L;
                           String manufacturer = Build.MANUFACTURER;
                           String model = Build.MODEL;
                           String deviceModel;
                           if (model.startsWith(manufacturer)) {
                               if (model.length() == 0) {
                                   deviceModel = "";
                               } else {
                                   char first = model.charAt(0);
                                   deviceModel = !Character.isUpperCase(first)
                                           ? Character.toUpperCase(first) + model.substring(1) : model;
                               }
                           } else {
                               StringBuilder builder = new StringBuilder();
                               String brand;
                               if (manufacturer != null && manufacturer.length() != 0) {
                                   char first = manufacturer.charAt(0);
                                   brand = Character.isUpperCase(first) ? manufacturer
                                           : Character.toUpperCase(first) + manufacturer.substring(1);
                               } else {
                                   brand = "";
                               }
                               deviceModel = StringConcat.build(builder, brand, " ", model);
                           }
                           String encode = URLEncoder.encode(deviceModel);
                           String encodedAccountId = URLEncoder.encode(accountId);
                           String signSource = encodedAccountId + uid + "YOUR_SERVICE_SIGN_KEY" + currentTimeMillis + token;
                           // Request signature: lowercase hex MD5 of the joined fields
                           String sign = "";
                           try {
                               MessageDigest instance = MessageDigest.getInstance("md5");
                               instance.update(signSource.getBytes());
                               byte[] digest = instance.digest();
                               StringBuilder sb = new StringBuilder();
                               for (int index = 0; index < digest.length; index++) {
                                   sb.append(String.format("%02X", Byte.valueOf(digest[index])));
                               }
                               sign = sb.toString().toLowerCase();
                           } catch (Exception e) {}
                           String url = attachmentFragment.testServer ? "https://mmm-ts.sdkservice.example/auth_sdk/service_new/-1/"
                                   : "https://mmm.sdkservice.example/auth_sdk/service_new/-1/";
                           RequestBuilder requestController = HttpRequests.with(attachmentFragment.requireActivity());
                           requestController.load(url);
                           if (attachmentFragment.attachmentPaths != null) {
                               for (int index = 0; index < attachmentFragment.attachmentPaths.size(); index++) {
                                   String contentType = ((String) attachmentFragment.attachmentPaths.get(index)).endsWith(".png") ? "image/png"
                                           : ((String) attachmentFragment.attachmentPaths.get(index)).endsWith(".jpg") ? "image/jpeg" : "";
                                   ArrayList paths = attachmentFragment.attachmentPaths;
                                   ArrayList pathsCopy = new ArrayList<>(paths);
                                   pathsCopy.toString();
                                   String path = (String) pathsCopy.get(index);
                                   requestController.addFile(contentType, new File(path));
                                   attachmentFragment.attachmentPaths.size();
                                   ArrayList pathsAgain = attachmentFragment.attachmentPaths;
                                   ArrayList pathsAgainCopy = new ArrayList<>(pathsAgain);
                                   pathsAgainCopy.toString();
                                   String samePath = (String) pathsAgainCopy.get(index);
                               }
                           }
                           requestController.setTag("sendPostData");
                           requestController.addPart("AccID", encodedAccountId);
                           requestController.addPart("Uid", uid);
                           requestController.addPart("Token", token);
                           requestController.addPart("timecall", String.valueOf(currentTimeMillis));
                           PendingRequest<String> pendingRequest = requestController.addPart("GameID", attachmentFragment.gameId)
                                   .addPart("ServerID", attachmentFragment.serverId).addPart("PhoneModel", encode)
                                   .addPart("SdkNo", attachmentFragment.sdkNo).addPart("Subject", attachmentFragment.subjectInput.getText().toString())
                                   .addPart("Content", attachmentFragment.contentInput.getText().toString()).addPart("sign", sign)
                                   .addPart("Sort", attachmentFragment.sort).addPart("locale", locale).asString();
                           ResponseCallback responseCallback = new ResponseCallback(attachmentFragment, 0);
                           ((RequestExecutor) pendingRequest).execute(responseCallback);
                           return;
                       }
                       activity = attachmentFragment.getActivity();
                       messageKey = "subject_null";
                   }
                   Toast.makeText(activity, attachmentFragment.localizedString(messageKey), 1).show();
                   return;
               }
           case 1:
               {
                   GameHomeActivity gameHomeActivity = (GameHomeActivity) this.target;
                   gameHomeActivity.popupDialog.dismiss();
                   gameHomeActivity.menuButton.setVisibility(4);
                   Activity activity = gameHomeActivity.activity;
                   Intent intent2 = new Intent(activity, NewsPage.class);
                   intent2.putExtra("GAME_ID", gameHomeActivity.gameId = gameHomeActivity.preferences.getString("GameID", ""));
                   intent2.putExtra("fansflag", "fansflag");
                   activity.startActivityForResult(intent2, 1);
                   return;
               }
           case 2:
               ((HistoryDetailFragment) this.target).replyInput.setText(null);
               return;
           case 3:
               com.applovin.impl.a.a.b.a.c_2.a((com.applovin.impl.a.a.b.a.c_2) this.target, view);
               return;
           case 4:
               {
                   PhoneLogin phoneLoginActivity = (PhoneLogin) this.target;
                   boolean bindMode = phoneLoginActivity.bindMode;
                   boolean testMode = phoneLoginActivity.testMode;
                   if (bindMode) {
                       if (phoneLoginActivity.phoneField.getText() != null && phoneLoginActivity.verifyTypeField.getText() != null) {
                           phoneLoginActivity.pendingAccount = phoneLoginActivity.phoneField.getText().toString();
                           String verificationCode = phoneLoginActivity.verifyTypeField.getText().toString();
                           String bindAccount = phoneLoginActivity.pendingAccount;
                           SharedPreferences uidPreferences = phoneLoginActivity.getSharedPreferences("Preference", 0);
                           int uidLoginType = uidPreferences.getInt("LoginType", 0);
                           String uid;
                           if (uidLoginType == 4) {
                               uid = uidPreferences.getString("Uid", "");
                           } else {
                               uid = uidPreferences.getString(uidLoginType == 7 ? "Uid_7"
                                       : uidLoginType == 10 ? "Uid_10" : uidLoginType == 13 ? "Uid_13" : "Uid_0", "");
                           }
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
                           long currentTimeMillis2 = System.currentTimeMillis() / 1000L;
                           String encodedAccountId = URLEncoder.encode(accountId);
                           String signSource = encodedAccountId + uid + "YOUR_PHONE_SIGN_KEY" + currentTimeMillis2 + token;
                           String sign;
                           try {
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
                               sign = "";
                           }
                           JSONObject jSONObject = new JSONObject();
                           try {
                               jSONObject.put("Codes", phoneLoginActivity.pendingCount);
                               jSONObject.put("AuthCodes", verificationCode);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                           String desc = jSONObject.toString();
                           phoneLoginActivity.pendingMessage = testMode ? "https://mmm-ts.sdkservice.example/auth_sdk/accBind/"
                                   : "https://mmm.sdkservice.example/auth_sdk/accBind/";
                           RequestBuilder requestBuilderB2 = HttpRequests.with(phoneLoginActivity);
                           requestBuilderB2.load(phoneLoginActivity.pendingMessage);
                           requestBuilderB2.addField("AccID", encodedAccountId);
                           requestBuilderB2.addField("Uid", uid);
                           requestBuilderB2.addField("Token", token);
                           requestBuilderB2.addField("timecall", String.valueOf(currentTimeMillis2));
                           PendingRequest<String> bindRequest = requestBuilderB2.addField("GameID", phoneLoginActivity.gameId)
                                   .addField("BindUid", bindAccount).addField("PartID", "MobilePhone")
                                   .addField("sign", sign).addField("Desc", desc).addField("locale", locale).asString();
                           ResponseHandler bindHandler = new ResponseHandler(phoneLoginActivity, 7);
                           ((RequestExecutor) bindRequest).execute(bindHandler);
                       }
                   } else if (phoneLoginActivity.phoneField.getText() != null && phoneLoginActivity.verifyTypeField.getText() != null) {
                       phoneLoginActivity.pendingAccount = phoneLoginActivity.phoneField.getText().toString();
                       String verificationCode2 = phoneLoginActivity.verifyTypeField.getText().toString();
                       String account = phoneLoginActivity.pendingAccount;
                       LoginSessionHandler sessionHandler = new LoginSessionHandler(phoneLoginActivity);
                       long currentTimeMillis3 = System.currentTimeMillis() / 1000L;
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
                           StringBuilder builder = new StringBuilder();
                           if (manufacturer != null && manufacturer.length() != 0) {
                               char first = manufacturer.charAt(0);
                               if (!Character.isUpperCase(first)) {
                                   manufacturer = Character.toUpperCase(first) + manufacturer.substring(1);
                               }
                           } else {
                               manufacturer = "";
                           }
                           model = StringConcat.build(builder, manufacturer, " ", model);
                       }
                       String encodedModel = URLEncoder.encode(model);
                       String phoneId = URLEncoder.encode("");
                       String osVersion = Build.VERSION.RELEASE;
                       String encodedCode = URLEncoder.encode(verificationCode2);
                       String signSource = androidx.fragment.app.m_2.f(new StringBuilder().append(account).append(encodedCode).append(currentTimeMillis3),
                               phoneLoginActivity.gameId, "YOUR_PHONE_SIGN_KEY7");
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
                       String mediaSource = sharedPreferences7.getString("mediasource", "null_source");
                       String campaign = sharedPreferences7.getString("campaign", "null_campaign");
                       String locale = phoneLoginActivity.prefs.getString("language", "zh-TW");
                       JSONObject jSONObject2 = new JSONObject();
                       try {
                           jSONObject2.put("Codes", phoneLoginActivity.pendingCount);
                       } catch (JSONException e2) {
                           e2.printStackTrace();
                       }
                       String desc = jSONObject2.toString();
                       phoneLoginActivity.pendingMessage = testMode ? "https://mmm-ts.sdkservice.example/auth_login/auth_game/"
                               : "https://mmm.sdkservice.example/auth_login/auth_game/";
                       RequestBuilder requestBuilderB3 = HttpRequests.with(phoneLoginActivity);
                       requestBuilderB3.load(phoneLoginActivity.pendingMessage);
                       requestBuilderB3.timeout = 15000;
                       requestBuilderB3.addField("LoginType", String.valueOf(7));
                       requestBuilderB3.addField("AccID", account);
                       requestBuilderB3.addField("Pwd", encodedCode);
                       requestBuilderB3.addField("GameID", phoneLoginActivity.gameId);
                       requestBuilderB3.addField("SdkNo", phoneLoginActivity.version);
                       PendingRequest<String> loginRequest = requestBuilderB3.addField("ApkNo", phoneLoginActivity.gameVersionTag)
                               .addField("timecall", String.valueOf(currentTimeMillis3)).addField("Email", "")
                               .addField("sign", sign).addField("PhoneID", phoneId).addField("PhoneModel", encodedModel)
                               .addField("OsVersion", osVersion).addField("Platform", "1").addField("AppsflyerId", appsFlyerUID)
                               .addField("AppsflyerMediaSource", mediaSource).addField("AppsflyerCampaign", campaign)
                               .addField("locale", locale).addField("Desc", desc).asString();
                       LoginResponseCallback loginCallback = new LoginResponseCallback(phoneLoginActivity, sessionHandler);
                       ((RequestExecutor) loginRequest).execute(loginCallback);
                   }
                   return;
               }
           default:
               ((sdk_login) this.target).loginDialog.show();
               return;
       }
    }
}
