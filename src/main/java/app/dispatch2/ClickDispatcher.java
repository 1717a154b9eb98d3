/*
 * Routes button clicks by an action code. Code 4 on the phone-login screen asks the server to send
 * a verification code for the entered number, unless a wait is still counting down. Every other
 * code shows the contract dialog on the SDK login screen. The target is cast to the screen its
 * code expects, so a mismatched pair throws ClassCastException.
 */
package app.dispatch2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.LoginResultCallback;

import com.koushikdutta.ion.Ion;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

public final class ClickDispatcher implements View.OnClickListener {

	public final int action;
	public final KeyEvent.Callback target;

	public ClickDispatcher(KeyEvent.Callback target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 4: {
				PhoneLogin activity = (PhoneLogin)this.target;
				// attemptCount is the remaining wait in seconds, as the toast shows it, and a new
				// request is sent only when it has reached zero.
				if (activity.attemptCount == 0) {
					String languageTag = activity.prefs.getString("language", "zh-TW");
					// bindMode sets the Type field, so the same button serves both account binding
					// and plain login.
					String type = activity.bindMode ? "AccBind" : "Login";
					String input = activity.phoneField.getText().toString();
					// The number and the endpoint are stored on the activity before the request,
					// so they outlive this click.
					activity.pendingPhone = input;
					activity.pendingMessage = activity.testMode ? "https://sdk-test.publisher.example/auth_sdk/sendPhoneAuth/" : "https://sdk.publisher.example/auth_sdk/sendPhoneAuth/";
					// Ion posts the form with a 15-second timeout and hands the reply string to a
					// LoginResultCallback that holds the activity.
					Ion.with(activity).load(activity.pendingMessage).setTimeout(15000)
							.setBodyParameter("Type", type)
							.setBodyParameter("GameID", activity.gameId)
							.setBodyParameter("Codes", String.valueOf(activity.pendingCount))
							.setBodyParameter("Phone", activity.pendingPhone).setBodyParameter("locale", languageTag)
							.asString().setCallback(new LoginResultCallback(activity));
				} else {
					Toast.makeText(activity, "請等待" + activity.attemptCount + "秒後再獲取驗證碼", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			default: {
				sdk_login activity = (sdk_login)this.target;
				activity.contractDialog.show();
				return;
			}
		}
	}
}
