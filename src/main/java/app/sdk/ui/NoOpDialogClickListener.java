/*
 * Dialog click handler whose click has no effect beyond reading a constant.
 */
package app.sdk.ui;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override 
    public final void onClick(DialogInterface dialog, int which) {
        int flag = ReportFragment.DEFAULT_FLAG;
    }
}
