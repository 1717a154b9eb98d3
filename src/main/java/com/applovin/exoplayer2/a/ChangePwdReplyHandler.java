/*
 * Handles the string reply to a password-change request. When c is 7, it parses the reply as JSON
 * and shows a MessageDialog on the ChangePwd screen held in d. The dialog's title is
 * getStringByName("cpw") and its text is the reply's "desc". Any other c does nothing, and the
 * error argument is not read.
 */
package com.applovin.exoplayer2.a;

import app.callbacks.MessageDialog;

import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.ChangePwd;

import org.json.JSONObject;

/**
 * One captured value, d, is cast to the type its target needs. c selects the branch.
 */
public final class ChangePwdReplyHandler implements FutureCallback<String> {
    // Selects which of the merged callbacks this instance stands for.
    public final int c;
    /**
     * Must be the ChangePwd screen when c is 7; it becomes both the dialog's parent and its
     * callback.
     */
    public final Object d;

    public ChangePwdReplyHandler(Object parameters, int type){
        this.c = type;
        this.d = parameters;
    }

    @Override
    public final void onCompleted(Exception error, String result) {
        switch (this.c) {
            case 7:
            {
                ChangePwd changePwd = (ChangePwd) this.d;
                String response = (String) result;
                // A null or non-JSON reply, or one without "auth" or "desc", throws here, so no
                // dialog appears.
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String auth = resultObj.getString("auth");
                    String desc = resultObj.getString("desc");
                    String welcome = changePwd.getStringByName("cpw");
                    changePwd.logoutDialog = new MessageDialog(changePwd, welcome, desc);
                    changePwd.logoutDialog.callback = changePwd;
                    changePwd.logoutDialog.show();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                break;
            }
        }
    }
}
