/*
 * Sets up the SDK for one game activity. The constructor runs in a fixed order: it writes the game
 * tag, pay tag and SDK version to the "Preference" shared preferences and clears "hasMessage",
 * registers one SdkEventReceiver for eleven actions, starts AppsFlyer and Firebase Analytics, and
 * on API 33 and up asks for the notification permission. Each action name ends with the package
 * name from AnalyticsApplication, so apps built with this SDK use distinct action strings. The
 * listener fields are static and shared by every instance, and none is set here. dismissOverlay
 * tears down a PrivacyPopupView stored in overlay.
 */
package com.velmerex.softstarsdk;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.dispatch2.PrivacyPopupView;
import app.dispatch2.SdkCallbacks;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class SdkManager implements SdkCallbacks {
    public final Activity activity;
    /**
     * One receiver object serves all eleven filters, so it gets every action and must tell them
     * apart by the intent's action.
     */
    public final SdkEventReceiver receiver = new SdkEventReceiver();
    /**
     * Assigned from outside; dismissOverlay releases its window view, handler callbacks, session
     * store and timer, then sets this back to null.
     */
    public PrivacyPopupView overlay;
    public SharedPreferences prefs;
    public FirebaseAnalytics analytics;
    /**
     * Stays null when the tag string has no second underscore-separated part.
     */
    public static String payTag;
    public String sdkInfo;
    public String extraInfo;
    public static String gameId;
    /**
     * Static, so assigning a listener replaces it for every instance; this class never assigns
     * them, so they stay null until the game does.
     */
    public static LoginListener loginListener;
    public static PaymentListener paymentListener;
    public static LogoutListener logoutListener;
    public static final String fbLoginSuccessAction =
            "com.softstarSDK.FB_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
    public static final String fbLoginCanceledAction =
            "com.softstarSDK.FB_LOGIN_CANCELED_" + AnalyticsApplication.pkgName;
    public static final String fbLoginErrorAction =
            "com.softstarSDK.FB_LOGIN_ERROR_" + AnalyticsApplication.pkgName;
    public static final String sdkLoginSuccessAction =
            "com.softstarSDK.SDK_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
    public static final String getFbAppIdAction =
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


    public SdkManager(Activity activity) {
        this.activity = activity;

        // Tag format: "<gameId>_<payTag>"
        String[] split = "NCA_G".split("_");
        SdkManager.gameId = split[0];
        this.prefs = activity.getSharedPreferences("Preference", 0);
        this.prefs.edit().putString("GameID", SdkManager.gameId).apply();
        // Clears the flag that SDKFirebaseMessagingService sets for a notification payload, so
        // from here on it only reflects messages received after this construction.
        this.prefs.edit().putBoolean("hasMessage", false).apply();
        if (split.length > 1) {
            SdkManager.payTag = split[1];
            this.prefs.edit().putString("PayTag", SdkManager.payTag).apply();
        }
        // getSharedPreferences returns the same store for the same name, so Version lands beside
        // GameID and PayTag.
        this.prefs = activity.getSharedPreferences("Preference", 0);
        this.prefs.edit().putString("Version", "Ver:4.0.25_2024/11/20").apply();

        // On API 33 and up the activity's registerReceiver overload with a flags argument is used;
        // older versions go through ContextCompat with RECEIVER_NOT_EXPORTED. Both branches
        // register the same eleven actions on the same receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(this.receiver, new IntentFilter(fbLoginSuccessAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(fbLoginCanceledAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(fbLoginErrorAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkLoginSuccessAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkLoginErrorAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(getFbAppIdAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkPaymentResultAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkVersionCheckAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkLogoutAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkCheckPurchasedAction), 4);
            activity.registerReceiver(this.receiver, new IntentFilter(sdkPaymentCurrencyAction), 4);
        } else {
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(fbLoginSuccessAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(fbLoginCanceledAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(fbLoginErrorAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkLoginSuccessAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkLoginErrorAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(getFbAppIdAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkPaymentResultAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkVersionCheckAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkLogoutAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkCheckPurchasedAction), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(activity, this.receiver, new IntentFilter(sdkPaymentCurrencyAction), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        AppsFlyerLib.getInstance().start(activity.getApplication());
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        this.analytics = FirebaseAnalytics.getInstance(activity);
        this.analytics.setDefaultEventParameters(new Bundle());
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // POST_NOTIFICATIONS is a runtime permission only from API 33; the answer goes to the
        // activity's onRequestPermissionsResult with request code 1.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
        }
    }

    /**
     * Does nothing when overlay is null and sets it to null at the end, so a second call does
     * nothing. Handler callbacks are removed before the view comes off the window, so no queued
     * task runs against a detached view.
     */
    public final void dismissOverlay() {
        if (this.overlay != null) {
            PrivacyPopupView privacyPopupView = this.overlay;
            if (privacyPopupView.handler != null) {
                privacyPopupView.handler.removeCallbacksAndMessages(null);
            }
            PrivacyPopupView privacyPopupView2 = this.overlay;
            if (privacyPopupView2.anchorView != null) {
                // removeViewImmediate throws if the view is not attached; the exception is caught,
                // anchorView then stays set, and the rest of the teardown still runs.
                try {
                    privacyPopupView2.windowManager.removeViewImmediate(privacyPopupView2.anchorView);
                    privacyPopupView2.anchorView = null;
                } catch (Exception e) {
                    e.toString();
                }
            }
            privacyPopupView2.sdkCallbacks.getClass();
            // The session store and timer are each cancelled and their fields nulled, so a later
            // call finds nothing left to cancel.
            if (privacyPopupView2.sessionStore != null) {
                privacyPopupView2.sessionStore.cancel();
                privacyPopupView2.sessionStore = null;
            }
            if (privacyPopupView2.timer != null) {
                privacyPopupView2.timer.cancel();
                privacyPopupView2.timer = null;
            }
            this.overlay = null;
        }
    }

    public interface LoginListener {
        void onError(String str);

        void onSuccess(String str, String str2);
    }

    public interface LogoutListener {
        void onCompleted(String str);
    }

    public interface PaymentListener {
        void onCompleted(String str);
    }
}
