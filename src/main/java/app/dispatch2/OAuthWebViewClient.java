/*
 * Watches the account-bind WebView for the redirect that comes back from an OpenID sign-in. When a
 * page on the return host starts loading, it stops the load, reads the bound account ID from the
 * openid.identity parameter and posts a signed bind request. The result of that request goes to
 * AccountBindCallback. Every other page only sets the activity title to its URL.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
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
		if (authority != null && authority.equals("portal.example") == true) { // the return_to host BindClickListener sends Steam
			// The load is stopped so the return page is never shown, because everything the bind
			// request needs is already in the URL.
			activity.webView.stopLoading();
			String identity = uri.getQueryParameter("openid.identity");
			// Without an identity the redirect names no account, so no request is sent.
			if (identity == null) {
				return;
			}
			Uri uri2 = Uri.parse(identity);
			// The bind ID is the last path segment of the identity URL, e.g. a path ending in
			// /id/12345 gives 12345.
			String bindUid = uri2.getLastPathSegment();
			String uid = activity.getUid();
			String accountId = activity.getAccId();
			String token = activity.getToken();
			String language = activity.preferences.getString("language", "zh-TW");
			long millis = System.currentTimeMillis();
			// The timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
			long currentTime = millis / 1000L;
			String encodedId = URLEncoder.encode(accountId);
			// The MD5 input joins the encoded account ID, uid, a fixed key, the seconds and the
			// token, in that order. The same encodedId and seconds are sent as AccID and timecall,
			// so changing either value here without the other breaks the match.
			String signature = encodedId + uid + "YOUR_SIGN_SECRET" + String.valueOf(currentTime) + token;
			signature = AccountBind.md5(signature);
			// debugMode picks the test endpoint instead of the live one.
			activity.bindUrl = activity.debugMode ? "https://sdk-test.publisher.example/auth_sdk/accBind/" : "https://sdk.publisher.example/auth_sdk/accBind/";
			Builders.Any.B builder = Ion.with(activity).load(activity.bindUrl);
			ResponseFuture<String> call = builder.setBodyParameter("GameID", activity.gameId).setBodyParameter("AccID", encodedId).setBodyParameter("Uid", uid).setBodyParameter("BindUid", bindUid)
					.setBodyParameter("PartID", "Steam").setBodyParameter("Email", "").setBodyParameter("Token", token).setBodyParameter("timecall", String.valueOf(currentTime)).setBodyParameter("sign", signature)
					.setBodyParameter("locale", language).asString();
			AccountBindCallback callback = new AccountBindCallback(activity);
			call.setCallback(callback);
		}
	}

}
