/*
 * Callback that serves several interfaces. run() requests storage read permission for a
 * FeedbackFragment and then closes the confirm dialog. invoke() switches on kind, and for every
 * kind except 1 it passes the stored listener and exception, with its argument, to a static
 * helper.
 */
package app.dispatch2;

import android.app.Dialog;

public final class PermissionCallback implements ExceptionalRunnable, s1.k_2.a_2, com.applovin.exoplayer2.l.p_2.a_2 {

	public final int kind;
	public final Object first;
	public final Object second;

	public PermissionCallback(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		FeedbackFragment fragment = (FeedbackFragment)this.first;
		Dialog dialog = (ConfirmDialog)this.second;
		// The answer arrives through the fragment's permission-result callback under
		// fragment.requestCode.
		fragment.requestPermissions(new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, fragment.requestCode);
		dialog.dismiss();
	}

	@Override
	public final void invoke(Object arg) {
		switch (this.kind) {
			case 1: {
				((x1.b_2)arg).getClass();
				break;
			}
			default: {
				com.applovin.exoplayer2.a.b_2.a_2 listener = (com.applovin.exoplayer2.a.b_2.a_2)this.first;
				Exception e = (Exception)this.second;
				com.applovin.exoplayer2.a.b_2 target = (com.applovin.exoplayer2.a.b_2)arg;
				com.applovin.exoplayer2.a.a_2.L(listener, e, target);
				break;
			}
		}
	}
}
