/*
 * Turns a cancel event from any DialogInterface into a cancel() call on the WebDialog given at
 * construction.
 */
package app.facebook.glue;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebDialog dialog;

    public DialogCancelListener(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        WebDialog webDialog = this.dialog;
        a6.h_2.e(webDialog, "this$0");
        webDialog.cancel();
    }
}
