package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.velmerex.softstarsdk.AccountManager;
import com.velmerex.softstarsdk.HamiWebview;
import com.velmerex.softstarsdk.OrderRecords;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_login;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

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
			case 0: {
				PrivacyPopupView panel = (PrivacyPopupView)this.target;
				panel.popup.dismiss();
				panel.anchorView.setVisibility(View.INVISIBLE);
				panel.gameId = panel.prefs.getString("GameID", "");
				Intent intent = new Intent(panel.activity, OrderRecords.class);
				intent.putExtra("GAME_ID", panel.gameId);
				panel.activity.startActivityForResult(intent, 1);
				return;
			}
			case 1: {
				com.applovin.impl.mediation.debugger.ui.a.e_2 activity = (com.applovin.impl.mediation.debugger.ui.a.e_2)this.target;
				com.applovin.impl.mediation.debugger.ui.a.e_2.b(activity, view);
				return;
			}
			case 2: {
				AccountManager activity = (AccountManager)this.target;
				if (activity.gameId.equals("NAF") && (activity.prefs.getInt("LoginType", 0) == 0 || activity.prefs.getInt("LoginType", 0) == 3 || activity.prefs.getInt("LoginType", 0) == 6)) {
					String logoutWarning = activity.getString(activity.getResources().getIdentifier("logoutwarning", "string", activity.getPackageName()));
					String warningText = activity.getStringByName("logout");
					LogoutDialog dialog = new LogoutDialog(activity, warningText, logoutWarning);
					dialog.activity = activity;
					dialog.show();
				} else {
					Date date = AccessToken.l;
					if (AccessToken.b_2.b() != null) {
						v5.o_2.a().d();
					}
					activity.accountHelper = t0.h_2.a(activity);
					t0.a_2 callback = new t0.a_2();
					CancellationSignal signal = new CancellationSignal();
					signal.setOnCancelListener(new x8.a_2());
					t0.h_2 helper = activity.accountHelper;
					Executor executor = Executors.newSingleThreadExecutor();
					CredentialCallback outcome = new CredentialCallback(0);
					helper.b(callback, signal, executor, outcome);
					activity.getSharedPreferences("Preference", 0).edit().clear().commit();
					Intent intent = new Intent();
					intent.putExtra("LogOut", "Success");
					intent.setAction(AccountManager.LOGOUT_ACTION);
					activity.sendBroadcast(intent);
					activity.setResult(0, intent);
					activity.finish();
				}
				return;
			}
			case 3: {
				HamiWebview activity = (HamiWebview)this.target;
				int result = HamiWebview.defaultCode;
				activity.setResult(-1);
				activity.finish();
				return;
			}
			case 4: {
				PhoneLogin activity = (PhoneLogin)this.target;
				if (activity.errorCount == 0) {
					String languageTag = activity.preferences.getString("language", "zh-TW");
					activity.token = activity.bindMode ? "AccBind" : "Login";
					String input = activity.phoneField.getText().toString();
					activity.uid = input;
					activity.verificationCode = activity.useTestServer ? "https://sdk-test.publisher.example/auth_sdk/sendPhoneAuth/" : "https://sdk.publisher.example/auth_sdk/sendPhoneAuth/";
					o8.p_2 builder = o8.e_2.a(activity);
					builder.f(activity.verificationCode);
					builder.h = 15000;
					builder.d("Type", activity.token);
					builder.d("GameID", activity.gameId);
					builder.d("Codes", String.valueOf(activity.spinnerResId));
					u8.a_2<String> call = builder.d("Phone", activity.uid).d("locale", languageTag).c();
					PurchaseCallbacks callback = new PurchaseCallbacks(activity);
					((d8.k_2) call).k(callback);
				} else {
					Toast.makeText(activity, "請等待" + activity.errorCount + "秒後再獲取驗證碼", Toast.LENGTH_SHORT).show();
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
