package com.velmerex.softstarsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

/**
 * Forwards SDK broadcasts to the static listeners the game set on softstarCoreKit. Each action is tested
 * in turn. Actions without a branch, such as the Facebook ones, are ignored, and so are the results that
 * no listener of the game takes (purchase check, version check, payment currency).
 */
public final class SdkEventReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (softstarCoreKit.sdkPaymentResultAction.equals(intent.getAction())) {
            // The matching listener must be assigned before its action arrives, or the call
            // throws. Missing extras pass null to the listener.
            softstarCoreKit.PaymentListener paymentListener = softstarCoreKit.paymentListener;
            String string = null;
            if (extras != null) {
                string = extras.getString("RESULT");
            }
            paymentListener.onCompleted(string);
        }
        if (softstarCoreKit.sdkCheckPurchasedAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
        }
        if (softstarCoreKit.sdkLoginSuccessAction.equals(intent.getAction())) {
            String token = null;
            // The Guid is passed first and the Token second.
            String guid = extras != null ? extras.getString("Guid") : null;
            if (extras != null) {
                token = extras.getString("Token");
            }
            softstarCoreKit.loginListener.onSuccess(guid, token);
        }
        if (softstarCoreKit.sdkLoginErrorAction.equals(intent.getAction())) {
            softstarCoreKit.loginListener.onError(extras != null ? extras.getString("desc") : null);
        }
        if (softstarCoreKit.sdkLogoutAction.equals(intent.getAction())) {
            softstarCoreKit.LogoutListener logoutListener = softstarCoreKit.logoutListener;
            String logOut = null;
            if (extras != null) {
                logOut = extras.getString("LogOut");
            }
            logoutListener.onCompleted(logOut);
        }
        if (softstarCoreKit.sdkVersionCheckAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
        }
        if (softstarCoreKit.sdkPaymentCurrencyAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
        }
    }
}
