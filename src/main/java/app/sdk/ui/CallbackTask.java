/*
 * Handles the OK button of a MessageAlertDialog for two callers, chosen by the action code. Code 0
 * asks a report fragment for the image-reading permission, and any other code closes an account
 * bind activity. In both cases the dialog passed as the argument is dismissed.
 */
package app.sdk.ui;

import android.app.Activity;
import android.app.Dialog;

import com.velmerex.softstarsdk.AccountBind;

public final class CallbackTask implements MessageAlertDialog.OkListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public CallbackTask(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onOk() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    ReportFragment fragment = (ReportFragment) target;
                    Dialog dialog = (MessageAlertDialog) argument;
                    // The permission answer reaches the fragment's onRequestPermissionsResult with
                    // the fragment's own requestCode.
                    fragment.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"},
                            fragment.requestCode);
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    Activity activity = (AccountBind) target;
                    Dialog dialog = (MessageAlertDialog) argument;
                    dialog.dismiss();
                    // The dialog is dismissed before finish so it does not outlive its activity's
                    // window.
                    activity.finish();
                    return;
                }
        }
    }
}
