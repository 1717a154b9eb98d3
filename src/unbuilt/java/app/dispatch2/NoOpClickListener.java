/*
 * Dialog button handler whose click performs no action of its own.
 */
package app.dispatch2;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int requestCode = FeedbackFragment.REQUEST_SETTINGS;
	}
}
