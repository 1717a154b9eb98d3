/*
 * Runs after the user confirms in the account-bind flow. It casts its two stored objects to the
 * bind callback and the confirm dialog, closes the dialog and then finishes the bind activity that
 * the callback holds.
 */
package app.dispatch2;

import android.app.Dialog;

import com.velmerex.softstarsdk.AccountBind;

public final class ActionCallback implements ExceptionalRunnable {

	public final int kind;
	public final Object first;
	public final Object second;

	public ActionCallback(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		AccountBindCallback callback = (AccountBindCallback)this.first;
		Dialog dialog = (ConfirmDialog)this.second;
		callback.getClass();
		dialog.dismiss();
		((AccountBind)callback.bindActivity).finish();
	}
}
