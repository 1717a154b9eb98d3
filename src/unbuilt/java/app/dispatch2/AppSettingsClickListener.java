/*
 * Dialog button handler that opens the system app-details settings page for this app. It uses the
 * APPLICATION_DETAILS_SETTINGS action with a package: URI built from the fragment's activity
 * package name.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

	public final FeedbackFragment fragment;

	public AppSettingsClickListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int requestCode = FeedbackFragment.REQUEST_SETTINGS;
		FeedbackFragment fragment = this.fragment;
		fragment.getClass();
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + fragment.getActivity().getPackageName()));
		fragment.startActivity(intent);
	}
}
