/*
 * Dialog button handler that opens the system app-details settings screen for the host fragment's
 * own package.
 */
package app.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener2 implements DialogInterface.OnClickListener {
    public final ReportFragment host;

    public AppSettingsClickListener2(ReportFragment host) {
        this.host = host;
    }

    @Override 
    public final void onClick(DialogInterface dialog, int which) {
        int flag = ReportFragment.DEFAULT_FLAG;
        ReportFragment fragment = this.host;
        fragment.getClass();
        // getActivity() is dereferenced directly, so a click after the fragment has detached
        // throws NullPointerException.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + fragment.getActivity().getPackageName()));
        fragment.startActivity(intent);
    }
}
