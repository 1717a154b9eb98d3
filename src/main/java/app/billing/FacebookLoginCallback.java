package app.billing;

import com.applovin.exoplayer2.i.FacebookBindMeHandler;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velmerex.softstarsdk.AccountBind;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult>
{
	public final AccountBind accountBind;

	public FacebookLoginCallback(AccountBind accountBind)
	{
		this.accountBind = accountBind;
	}

	/**
	 * On a successful login, requests the "me" graph path with the new token; the response goes to
	 * FacebookBindMeHandler, which holds this callback.
	 */
	@Override
	public final void onSuccess(LoginResult loginResult)
	{
		AccessToken accessToken = loginResult.getAccessToken();
		FacebookBindMeHandler meCallback = new FacebookBindMeHandler(this);
		GraphRequest GraphRequest =
			com.facebook.GraphRequest.newMeRequest(accessToken, meCallback);
		GraphRequest.executeAsync();
	}

	@Override
	public final void onError(FacebookException facebookException)
	{
		// A failed authorization drops the current login before reporting
		if (facebookException instanceof FacebookAuthorizationException) {
			// logOut() runs only when there is a current access token.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}
		}
		// Every failure, authorization or not, ends in the dialog, with "fb_bind" as the first
		// argument and "fb_diff" as the second.
		AccountBind accountBind = this.accountBind;
		String stringByName = accountBind.getStringByName("fb_diff");
		accountBind.showDialog(accountBind.getStringByName("fb_bind"), stringByName);
	}

	@Override
	public final void onCancel()
	{
		// On cancel the dialog gets the "fb_login" string first and the "cancel" string second.
		AccountBind accountBind = this.accountBind;
		String stringByName = accountBind.getStringByName("cancel");
		accountBind.showDialog(accountBind.getStringByName("fb_login"), stringByName);
	}
}
