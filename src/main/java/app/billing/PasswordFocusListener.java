/*
 * Shows or clears a warning icon on ChangePwd.pwdField as it gains or loses focus, the way
 * NewPasswordFocusListener does for confirmPwdField.
 */
package app.billing;

import android.view.View;

import com.velmerex.softstarsdk.ChangePwd;

public final class PasswordFocusListener implements View.OnFocusChangeListener
{
	public final ChangePwd changePwd;

	public PasswordFocusListener(ChangePwd changePwd)
	{
		this.changePwd = changePwd;
	}

	@Override
	public final void onFocusChange(View view, boolean z)
	{
		ChangePwd changePwd = this.changePwd;
		if (z) {
			// Null in all four slots removes a warning left by an earlier focus loss.
			changePwd.pwdField.setCompoundDrawables(null, null, null, null);
			return;
		}
		if (!z) {
			// An empty field gets a warning icon when it loses focus
			if (changePwd.pwdField.getText().length() == 0) {
				// The drawable is looked up by name in the app's own package and placed in the
				// left slot only.
				int identifier = changePwd.getResources().getIdentifier("passwordwarning",
					"drawable", changePwd.getPackageName());
				changePwd.pwdField.setCompoundDrawablesWithIntrinsicBounds(identifier, 0, 0, 0);
				return;
			}
			return;
		}
	}
}
