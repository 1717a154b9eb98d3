package com.velmerex.softstarsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

/**
 * Forwards SDK broadcasts to the static listeners in SdkManager. Each action is tested in turn.
 * Actions without a branch, such as the Facebook ones, are ignored.
 */
public final class SdkEventReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (SdkManager.sdkPaymentResultAction.equals(intent.getAction())) {
            // The matching listener must be assigned before its action arrives, or the call
            // throws. Missing extras pass null to the listener.
            SdkManager.PaymentListener paymentListener = SdkManager.paymentListener;
            String string = null;
            if (extras != null) {
                string = extras.getString("RESULT");
            }
            paymentListener.onCompleted(string);
        }
        if (SdkManager.sdkCheckPurchasedAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
            throw null;
        }
        if (SdkManager.sdkLoginSuccessAction.equals(intent.getAction())) {
            String string2 = null;
            // The Guid is passed first and the Token second.
            String string3 = extras != null ? extras.getString("Guid") : null;
            if (extras != null) {
                string2 = extras.getString("Token");
            }
            SdkManager.loginListener.onSuccess(string3, string2);
        }
        if (SdkManager.sdkLoginErrorAction.equals(intent.getAction())) {
            SdkManager.loginListener.onError(extras != null ? extras.getString("desc") : null);
        }
        if (SdkManager.sdkLogoutAction.equals(intent.getAction())) {
            SdkManager.LogoutListener logoutListener = SdkManager.logoutListener;
            String string4 = null;
            if (extras != null) {
                string4 = extras.getString("LogOut");
            }
            logoutListener.onCompleted(string4);
        }
        if (SdkManager.sdkVersionCheckAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
            throw null;
        }
        if (SdkManager.sdkPaymentCurrencyAction.equals(intent.getAction())) {
            if (extras != null) {
                extras.getString("RESULT");
            }
            throw null;
        }
    }
}
