/*
 * When the dialog button is pressed, opens the system app details settings page for the host
 * activity's package, where the app's permissions can be changed.
 */
package app.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final ReportFragment fragment;

    public AppSettingsClickListener(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ReportFragment reportFragment = this.fragment;
        // getActivity() must be non-null, so the fragment has to be attached when the button is
        // pressed.
        reportFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + reportFragment.getActivity().getPackageName())));
    }
}
