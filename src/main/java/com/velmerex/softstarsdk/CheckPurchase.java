/*
 * Runs as a started service that requests the Google billing key from the payment server. Each
 * onStartCommand reloads the game id, server id, language and login-specific uid from the
 * "Preference" file. It then signs GameID plus a seconds timestamp with MD5 and issues an
 * asynchronous GET whose reply goes to a MultiCallback. onDestroy ends the billing connection only
 * if one was assigned to this instance.
 */
package com.velmerex.softstarsdk;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.billing.CheckPurchaseListener;
import app.callbacks.MultiCallback;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import java.security.MessageDigest;
import java.util.Objects;

public class CheckPurchase extends Service {
   public SharedPreferences preferences;
   public BillingClient billingClient;
   public final boolean testMode = AnalyticsApplication.isTestMode();
   public final CheckPurchaseListener callback = new CheckPurchaseListener(this);
   public AppEventsLogger requestQueue;
   public String gameId;
   public String uid;
   public String keyUrl;
   public String serverId;
   public FirebaseAnalytics analytics;
   public final static String checkPurchaseAction = "com.softstarSDK.SDK_CHECKPURCHASED_" + AnalyticsApplication.pkgName;

   public CheckPurchase() {
   }

   @Override
   public final IBinder onBind(Intent intent) {
      // Returning null means clients cannot bind, so the service is driven through startService
      // and onStartCommand.
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      if (this.billingClient != null) {
         try {
            // An IllegalArgumentException from endConnection is caught, so the field is still
            // cleared and a later onDestroy skips the block.
            this.billingClient.endConnection();
         } catch (IllegalArgumentException e) {
            Objects.requireNonNull(e.getMessage());
         }

         this.billingClient = null;
      }
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      this.requestQueue = AppEventsLogger.newLogger(this);
      this.preferences = this.getSharedPreferences("Preference", MODE_PRIVATE);
      this.gameId = this.preferences.getString("GameID", "");
      this.serverId = this.preferences.getString("server_id", "");
      this.analytics = FirebaseAnalytics.getInstance(this);
      // Mode 0 is MODE_PRIVATE, so this handle reads the same file as preferences above.
      SharedPreferences settings = this.getSharedPreferences("Preference", 0);
      int login_type = settings.getInt("LoginType", 0);
      // Login type 4 selects "Uid", and 7, 10 and 13 select their suffixed keys. Every other type,
      // including the default 0, falls back to "Uid_0".
      this.uid = settings.getString((login_type == 4 ? "Uid" :
              (login_type == 7 ? "Uid_7" :
                      (login_type == 10 ? "Uid_10" :
                              (login_type == 13 ? "Uid_13" : "Uid_0")))), "");

      String language = this.preferences.getString("language", "zh-TW");
      // Whole seconds since the epoch, for example 5999 ms gives 5. The same value feeds both the
      // sign and the timecall parameter.
      long timecall = System.currentTimeMillis() / 1000L;

      String str2 = "";
      String sign_str = "PAY_SIGN_KEY_PLACEHOLDER" + this.gameId + timecall;

      try {
         MessageDigest md = MessageDigest.getInstance("md5");
         md.update(sign_str.getBytes());
         byte[] digest = md.digest();
         StringBuilder md5 = new StringBuilder();
         int length = digest.length;

         // Each of the 16 digest bytes becomes two uppercase hex digits before the whole string is
         // lowercased. A byte of -1 prints as "FF" and ends as "ff", so the sign is 32 characters.
         for(int index = 0; index < length; ++index) {
            byte b = digest[index];
            md5.append(String.format("%02X", b));
         }

         str2 = md5.toString().toLowerCase();
      } catch (Exception e) {

      }

      String str3 = "?GameID=" + this.gameId + "&timecall=" + timecall;
      String send_str = str3 + "&sign=" + str2 + "&locale=" + language;
      this.keyUrl = this.testMode ? "https://mpay-ts.publisher.example/pay/google/key/" : "https://mpay.publisher.example/pay/google/key/";
      // Ion runs the request asynchronously. onStartCommand returns at once and the reply is
      // handled later by the callback.
      final ResponseFuture<String> request = Ion.with(this).load(this.keyUrl + send_str).asString();
      MultiCallback listener = new MultiCallback(this, 2);
      request.setCallback(listener);

      return super.onStartCommand(intent, flags, startId);
   }
}
