package app.dispatch2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.softstarsdk.AccountBind;

import java.net.URLEncoder;

public final class OAuthWebViewClient extends WebViewClient {

	public final AccountBind bindActivity;

	public OAuthWebViewClient(AccountBind bindActivity) {
		super();

		this.bindActivity = bindActivity;
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		AccountBind activity = this.bindActivity;
		activity.setTitle(url);
		Uri uri = Uri.parse(url);
		String authority = uri.getAuthority();
		if (authority != null && authority.equals("PublisherGame".toLowerCase()) == true) {
			activity.webView.stopLoading();
			Uri uri2 = Uri.parse(uri.getQueryParameter("openid.identity"));
			String bindUid = uri2.getLastPathSegment();
			String uid = activity.getStoredUid();
			String accountId = activity.getStoredAccountId();
			String token = activity.getStoredToken();
			String language = activity.prefs.getString("language", "zh-TW");
			long millis = System.currentTimeMillis();
			long currentTime = millis / 1000L;
			String encodedId = URLEncoder.encode(accountId);
			String signature = encodedId + uid + "YOUR_SIGN_SECRET" + String.valueOf(currentTime) + token;
			signature = AccountBind.MD5(signature);
			activity.bindTarget = activity.debugMode ? "https://sdk-test.publisher.example/auth_sdk/accBind/" : "https://sdk.publisher.example/auth_sdk/accBind/";
			o8.p_2 builder = o8.e_2.a(activity);
			builder.f(activity.bindTarget);
			u8.a_2<String> call = builder.d("GameID", activity.gameId).d("AccID", encodedId).d("Uid", uid).d("BindUid", bindUid)
					.d("PartID", "Steam").d("Email", "").d("Token", token).d("timecall", String.valueOf(currentTime)).d("sign", signature)
					.d("locale", language).c();
			AccountBindCallback callback = new AccountBindCallback(activity);
			((d8.k_2) call).k(callback);
		}
	}

}
