/*
 * Sets up the host activity for the SDK: it stores game settings in shared preferences, registers
 * one broadcast receiver for every SDK result action, starts AppsFlyer, Firebase Analytics and
 * Google Sign-In, and asks for notification permission. Results reach the game through static
 * listeners that any instance can see. dismissOverlay takes down the floating menu's view and
 * timers.
 */
package com.velmerex.softstarsdk;

import app.sdk.ui.FloatingMenu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Exposes its FloatingMenu as a public field so that dismissOverlay can take apart that menu's
 * view, handler and timers directly.
 */
public final class softstarCoreKit implements FloatingMenu.WidgetHost {

  /**
   * Set by each constructor call, so the newest instance's values replace the earlier ones for all
   * code.
   */
  public static String gameId;
  public static String payTag;
  /**
   * Each action ends in the package name, so two apps using this SDK on one device do not share
   * broadcast actions.
   */
  public static final String fbLoginSuccessAction =
      "com.softstarSDK.FB_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
  public static final String fbLoginCanceledAction =
      "com.softstarSDK.FB_LOGIN_CANCELED_" + AnalyticsApplication.pkgName;
  public static final String fbLoginErrorAction =
      "com.softstarSDK.FB_LOGIN_ERROR_" + AnalyticsApplication.pkgName;
  public static final String sdkLoginSuccessAction =
      "com.softstarSDK.SDK_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
  public static final String fbAppIdAction =
      "com.softstarSDK.GET_FBAPP_ID_" + AnalyticsApplication.pkgName;
  public static final String sdkLoginErrorAction =
      "com.softstarSDK.SDK_LOGIN_ERROR_" + AnalyticsApplication.pkgName;
  public static final String sdkPaymentResultAction =
      "com.softstarSDK.SDK_PAYMENT_RESULT_" + AnalyticsApplication.pkgName;
  public static final String sdkVersionCheckAction =
      "com.softstarSDK.SDK_VERSION_CHECK_" + AnalyticsApplication.pkgName;
  public static final String sdkLogoutAction =
      "com.softstarSDK.SDK_LOOUT_" + AnalyticsApplication.pkgName;
  public static final String sdkCheckPurchasedAction =
      "com.softstarSDK.SDK_CHECKPURCHASED_" + AnalyticsApplication.pkgName;
  public static final String sdkPaymentCurrencyAction =
      "com.softstarSDK.SDK_PAYMENTCURRENCY_" + AnalyticsApplication.pkgName;

  public final Activity activity;
  /**
   * This one receiver is registered for all eleven actions, so it has to tell results apart by the
   * action of the intent it receives.
   */
  public final SdkEventReceiver resultReceiver = new SdkEventReceiver();
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public FloatingMenu overlay;
  public String pendingText;
  public String serverId;
  /**
   * These are static, so whichever listener was set last gets the results, whatever instance
   * registered the receiver.
   */
  public static LoginListener loginListener;
  public static PaymentListener paymentListener;
  public static LogoutListener logoutListener;

  public interface LoginListener {
    void onSuccess(String account, String session);
    void onError(String error);
  }

  public interface PaymentListener {
    void onCompleted(String receipt);
  }

  public interface LogoutListener {
    void onCompleted(String status);
  }

  @TargetApi(23)
  public softstarCoreKit(Activity activity) {
    this.activity = activity;
    // "NCA_G" splits into ["NCA", "G"], which gives gameId "NCA" and payTag "G".
    String[] splitStr = "NCA_G".split("_");
    gameId = splitStr[0];

    SharedPreferences prefs = this.activity.getSharedPreferences("Preference", 0);
    preferences = prefs;
    preferences.edit().putString("GameID", gameId).apply();
    // Each constructor call resets the message flag to false.
    preferences.edit().putBoolean("hasMessage", false).apply();
    // If the string had no underscore, payTag and "PayTag" would keep their earlier values.
    if (splitStr.length > 1) {
      payTag = splitStr[1];
      preferences.edit().putString("PayTag", payTag).apply();
    }

    preferences = activity.getSharedPreferences("Preference", 0);
    preferences.edit().putString("Version", "Ver:4.0.19_2024/05/10").apply();

    // ── 透過動態 Receiver 註冊 SDK 事件 ──
    registerSdkReceiver(fbLoginSuccessAction);
    registerSdkReceiver(fbLoginCanceledAction);
    registerSdkReceiver(fbLoginErrorAction);
    registerSdkReceiver(sdkLoginSuccessAction);
    registerSdkReceiver(sdkLoginErrorAction);
    registerSdkReceiver(fbAppIdAction);
    registerSdkReceiver(sdkPaymentResultAction);
    registerSdkReceiver(sdkVersionCheckAction);
    registerSdkReceiver(sdkLogoutAction);
    registerSdkReceiver(sdkCheckPurchasedAction);
    registerSdkReceiver(sdkPaymentCurrencyAction);

    // ── 初始化第三方 SDK ──
    AppsFlyerLib.getInstance().start(activity.getApplication());
    AppsFlyerLib.getInstance().setCollectIMEI(false);
    AppsFlyerLib.getInstance().setCollectAndroidID(false);
    analytics = FirebaseAnalytics.getInstance(this.activity);
    analytics.setDefaultEventParameters(new Bundle());

    GoogleSignInOptions signInOptions =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build();
    GoogleSignIn.getClient(this.activity, signInOptions);
    // Notification permission needs a runtime request only on API 33 and above. The request code 1
    // comes back in the activity's onRequestPermissionsResult.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
      activity.requestPermissions(
          new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, 1);
    }
  }

  private void registerSdkReceiver(String action) {
    IntentFilter filter = new IntentFilter(action);
    // On API 33 and above RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Earlier
    // versions use the plain overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      activity.registerReceiver(resultReceiver, filter);
    }
  }

  /**
   * Runs in order: it stops pending hide callbacks, removes the view, cancels the task and the
   * timer, then drops the reference. Calling it again, or with no overlay, does nothing.
   */
  public final void dismissOverlay() {
    if (overlay != null) {
      if (overlay.hideHandler != null) {
        // A null token removes every pending callback and message, not only one of them.
        overlay.hideHandler.removeCallbacksAndMessages(null);
      }
      if (overlay.rootView != null) {
        // If removal throws, the exception is ignored and rootView stays non-null, but the overlay
        // reference is still cleared below.
        try {
          overlay.windowManager.removeViewImmediate(overlay.rootView);
          overlay.rootView = null;
        } catch (Exception ignored) {
        }
      }
      if (overlay.refreshTask != null) {
        overlay.refreshTask.cancel();
        overlay.refreshTask = null;
      }
      if (overlay.timer != null) {
        overlay.timer.cancel();
        overlay.timer = null;
      }
      overlay = null;
    }
  }
}
